/*
 * Pull-to-refresh wrapper whose inner refreshable view is a StickyScrollView;
 * createRefreshableView builds that view from the context alone and does not use attrs.
 */
package com.raltedex.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raltedex.library.customview.StickyScrollView;

/**
 * 可下拉刷新的门店详情滚动区
 */
public class SDStickyScrollView extends PullToRefreshBase<StickyScrollView>
{
	public SDStickyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected StickyScrollView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new StickyScrollView(context);
	}
}
