/*
 * Single callback that CityCircleHolder calls on its observers when city-circle data changes; the
 * holder does not read the boolean return.
 */
package com.pelmerel.pager.localLife.citycircle;

/**
 * 城市圈数据（CityCircleHolder）变化时得到通知的页面
 */
public interface PagingCallback {
	boolean onNotifyChanged();
}
