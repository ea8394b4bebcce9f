/*
 * Abstract food detail page with one static keyword shared by all instances; reset sets it back to
 * an empty string.
 */
package com.pelmerel.pager.localLife.food;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户的美食详情页：带搜索词时，返回键先清掉搜索
 */
public abstract class FoodDetailPager extends BasePager {
	public static String keyword = "";

	public static void reset() {
		keyword = "";
	}

	public FoodDetailPager(Context context) {
		super(context);
	}
}
