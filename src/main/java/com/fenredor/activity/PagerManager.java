/*
 * Keeps a stack of pagers in a list whose last element is the top, and shows only the top pager's
 * view in the container. push pauses the old top and shows the new one; pop pauses and destroys
 * the top, then reshows the page below. back never pops the last page. Activity results and new
 * intents reach only the top pager.
 */
package com.fenredor.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelmerel.core.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户的页面栈：栈顶页面的View显示在容器里，下面的页面暂停
 */
public class PagerManager {
	private final ViewGroup container;
	private final List<BasePager> pages = new ArrayList<BasePager>();

	public PagerManager(ViewGroup container) {
		this.container = container;
	}

	public BasePager getCurrentPager() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public List<BasePager> getPages() {
		return pages;
	}

	public boolean canGoBack() {
		return pages.size() > 1;
	}

	public void push(BasePager pager) {
		BasePager current = getCurrentPager();
		if (current != null) {
			current.onPause();
		}
		pages.add(pager);
		show(pager);
	}

	/** 关掉栈顶页面，显示下面的一页 */
	public void pop() {
		if (pages.isEmpty()) {
			return;
		}
		// Removing first makes getCurrentPager return the page below, which show then displays.
		BasePager top = pages.remove(pages.size() - 1);
		top.onPause();
		top.onDestroy();
		container.removeAllViews();
		if (!pages.isEmpty()) {
			show(getCurrentPager());
		}
	}

	/** 返回：只剩一页时留在原处 */
	public void back() {
		if (canGoBack()) {
			pop();
		}
	}

	public void replace(BasePager pager) {
		// pop runs even with a single page, so replace can swap out the root page that back would
		// keep.
		pop();
		push(pager);
	}

	public void clear() {
		while (!pages.isEmpty()) {
			pop();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BasePager current = getCurrentPager();
		if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		BasePager current = getCurrentPager();
		if (current != null) {
			current.onResume();
		}
	}

	private void show(BasePager pager) {
		// initView and initData run only on a pager's first show; later shows reuse the same view
		// without reloading data.
		if (pager.view == null) {
			pager.view = pager.initView();
			pager.initData();
		}
		container.removeAllViews();
		container.addView(pager.view);
		pager.onResume();
	}
}
