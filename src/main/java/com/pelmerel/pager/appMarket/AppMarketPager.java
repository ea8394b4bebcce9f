/*
 * Portal page whose initView starts AppRecommendActivity and returns a blank placeholder view;
 * initData does nothing.
 */
package com.pelmerel.pager.appMarket;

import android.content.Context;
import android.view.View;

import com.pelmerel.activity.app.AppRecommendActivity;
import com.pelmerel.core.BasePager;

/**
 * 门户的应用市场：就是当前的应用推荐页，显示时打开它
 */
public class AppMarketPager extends BasePager {

	public AppMarketPager(Context context) {
		super(context);
		// Replaces the empty default tag set in BasePager.
		tag = "AppPortalPager";
	}

	@Override
	public View initView() {
		return openJoined(AppRecommendActivity.class);
	}

	@Override
	public void initData() {
	}
}
