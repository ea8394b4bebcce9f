/*
 * Logged-in person page tagged "Person_Login_in_Pager". Its view comes from openJoined with
 * PersonalProfileActivity, and it has no data step.
 */
package com.pelmerel.pager.person;

import android.content.Context;
import android.view.View;

import com.pelmerel.activity.personal.PersonalProfileActivity;
import com.pelmerel.core.BasePager;

/**
 * 门户里已登录的个人页：就是当前的个人资料页，显示时打开它
 */
public class PersonLoginPager extends BasePager {

	public PersonLoginPager(Context context) {
		super(context);
		tag = "Person_Login_in_Pager";
	}

	@Override
	public View initView() {
		return openJoined(PersonalProfileActivity.class);
	}

	@Override
	public void initData() {
	}
}
