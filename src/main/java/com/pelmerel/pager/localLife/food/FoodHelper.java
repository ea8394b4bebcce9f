package com.pelmerel.pager.localLife.food;

/**
 * 美食发布的拍照助手：门户选好照片（PortalActivity.selectedBitmap）后通知它刷新照片
 */
public class FoodHelper {

	/** 这个版本里没有打开着的美食发布的拍照助手，没有要刷新的照片 */
	public static void refreshPhoto() {
	}
}
