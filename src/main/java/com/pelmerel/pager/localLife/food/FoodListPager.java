/*
 * Abstract food list page with one static keyword shared by all instances; clearKeyword empties
 * it.
 */
package com.pelmerel.pager.localLife.food;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户的美食列表页：带搜索词时，返回键先清掉搜索
 */
public abstract class FoodListPager extends BasePager {
	public static String keyword = "";

	public static void clearKeyword() {
		keyword = "";
	}

	public FoodListPager(Context context) {
		super(context);
	}
}
