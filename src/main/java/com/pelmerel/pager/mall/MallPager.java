/*
 * Abstract portal mall page that only fixes its tag to "MallPager"; subclasses supply the view and
 * data.
 */
package com.pelmerel.pager.mall;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户的商城页（一级页面，显示底栏）
 */
public abstract class MallPager extends BasePager {

	public MallPager(Context context) {
		super(context);
		tag = "MallPager";
	}
}
