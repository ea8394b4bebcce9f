/*
 * Abstract logged-in city-circle page holding a static keyword and pending keyword, both reset to
 * empty by clearKeyword.
 */
package com.pelmerel.pager.person;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户里登录后的城市圈页：带搜索词时，返回键先清掉搜索
 */
public abstract class CityCircleLoginPage extends BasePager {
	/**
	 * Static, so the value outlives any one page instance.
	 */
	public static String keyword = "";
	public static String pendingKeyword = "";

	public static void clearKeyword() {
		keyword = "";
		pendingKeyword = "";
	}

	public CityCircleLoginPage(Context context) {
		super(context);
	}
}
