/*
 * Has only a Context constructor, so it is built in code, not inflated from XML.
 */
package com.raltedex.library.customview;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 门店详情可下拉刷新的滚动区（见SDStickyScrollView）
 */
public class StickyScrollView extends ScrollView
{
	public StickyScrollView(Context context)
	{
		super(context);
	}
}
