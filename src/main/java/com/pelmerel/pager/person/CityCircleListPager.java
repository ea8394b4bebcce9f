package com.pelmerel.pager.person;

/**
 * 个人的城市圈列表页：门户选好照片（PortalActivity.selectedBitmap）后通知它刷新照片
 */
public class CityCircleListPager {

	/** 这个版本里没有打开着的个人的城市圈列表页，没有要刷新的照片 */
	public static void refreshPhoto() {
	}
}
