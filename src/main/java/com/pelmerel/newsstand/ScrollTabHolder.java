/*
 * Lets list pages report scrolls tagged with their pager position, and lets the holder tell each
 * page to align to a header offset.
 */
package com.pelmerel.newsstand;

import android.widget.AbsListView;

/**
 * 头部随列表滚动的分页：各页的列表把滚动报给持有者，切页时持有者让新页对齐头部
 */
public interface ScrollTabHolder {
	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
}
