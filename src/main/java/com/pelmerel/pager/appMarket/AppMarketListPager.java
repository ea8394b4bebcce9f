/*
 * Abstract base that only passes the context to BasePager; subclasses supply initView and
 * initData.
 */
package com.pelmerel.pager.appMarket;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 应用市场的分类列表页：离开它时门户换回应用市场页
 */
public abstract class AppMarketListPager extends BasePager {

	public AppMarketListPager(Context context) {
		super(context);
	}
}
