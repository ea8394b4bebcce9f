/*
 * Keeps two static item lists shared by every instance, plus a per-instance list of observers.
 * addCircleItem puts a new local item at the front of cachedItems and then calls onNotifyChanged
 * on each registered observer.
 */
package com.pelmerel.pager.localLife.citycircle;

import android.content.Context;

import com.pelmerel.bean.CityCircleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市圈的数据：pendingItems是列表页显示的（从服务器取来的），cachedItems是本机刚发的；
 * 发了新内容时通知登记的页面
 */
public class CityCircleHolder {
	public static List<CityCircleItem> pendingItems = new ArrayList<CityCircleItem>();
	public static List<CityCircleItem> cachedItems = new ArrayList<CityCircleItem>();

	private final List<PagingCallback> observers = new ArrayList<PagingCallback>();

	public void register(PagingCallback observer) {
		// A repeated registration is ignored, so an observer is notified once per change.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregister(PagingCallback observer) {
		observers.remove(observer);
	}

	/** 本机发的新内容排在最前 */
	public void addCircleItem(CityCircleItem item, Context context) {
		cachedItems.add(0, item);
		// Iterates over a copy, so an observer can unregister itself during the callback without a
		// ConcurrentModificationException.
		for (PagingCallback observer : new ArrayList<PagingCallback>(observers)) {
			// The boolean result is not used.
			observer.onNotifyChanged();
		}
	}
}
