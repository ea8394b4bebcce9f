/*
 * Base for food pages. It holds one static flag, so every instance reads and writes the same
 * value.
 */
package com.pelmerel.pager;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 美食类页面：显示时有底栏；标志由美食页面共用
 */
public abstract class FoodPagerState extends BasePager {
	/** 美食页面藏起了首页底栏，离开时要恢复 */
	public static boolean bottomBarHidden = false;

	public FoodPagerState(Context context) {
		super(context);
	}
}
