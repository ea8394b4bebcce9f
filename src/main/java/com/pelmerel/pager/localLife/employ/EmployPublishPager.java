package com.pelmerel.pager.localLife.employ;

/**
 * 招聘发布页：门户选好照片（PortalActivity.selectedBitmap）后通知它刷新照片
 */
public class EmployPublishPager {

	/** 这个版本里没有打开着的招聘发布页，没有要刷新的照片 */
	public static void refreshPhoto() {
	}
}
