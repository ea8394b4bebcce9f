/*
 * Portal page whose view is whatever openJoined returns for MainActivity; it loads no data of its
 * own, so initData is empty.
 */
package com.pelmerel.pager.localLife.page;

import android.content.Context;
import android.view.View;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.core.BasePager;

/**
 * 门户的本地生活页：就是当前主界面的本地生活，点"更多"时打开它
 */
public class LocalLifePage extends BasePager {

	public LocalLifePage(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		return openJoined(MainActivity.class);
	}

	@Override
	public void initData() {
	}
}
