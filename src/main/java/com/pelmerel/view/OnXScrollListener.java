/*
 * Scroll listener for XListView with an extra callback that receives the scrolling view.
 */
package com.pelmerel.view;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

/**
 * XListView的滚动监听：头部或底部回弹时也会收到onXScrolling
 */
public interface OnXScrollListener extends OnScrollListener {
	void onXScrolling(View view);
}
