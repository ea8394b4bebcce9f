/*
 * Abstract logged-out person page that only sets its tag to "Person_UnloginPager".
 */
package com.pelmerel.pager.person;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户里未登录时的个人页（一级页面）
 */
public abstract class PersonUnloginPager extends BasePager {

	public PersonUnloginPager(Context context) {
		super(context);
		tag = "Person_UnloginPager";
	}
}
