/*
 * Two no-argument callbacks that an XListView user implements.
 */
package com.pelmerel.view;

/**
 * XListView的回调：下拉刷新和上拉加载更多
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
