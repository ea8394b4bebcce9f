/*
 * Builds fresh Universal Image Loader options on each call, with memory and disk caching off; the
 * two methods differ only in whether the target view is reset before loading.
 */
package com.raltedex.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的选项
 */
public class ImageLoaderManager
{
	public static DisplayImageOptions getOptionsNoCache()
	{
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).resetViewBeforeLoading(true).build();
	}

	public static DisplayImageOptions getOptionsNoCacheNoResetViewBeforeLoading()
	{
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).resetViewBeforeLoading(false).build();
	}
}
