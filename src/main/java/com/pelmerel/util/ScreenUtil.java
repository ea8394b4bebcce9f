/*
 * Builds an image-loader configuration that limits decoded images in the memory cache to the
 * screen's pixel size. getInstance returns a new object on each call, and each one holds the
 * application context.
 */
package com.pelmerel.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 按屏幕大小配置图片加载
 */
public class ScreenUtil {
	private final Context context;

	private ScreenUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ScreenUtil getInstance(Context context) {
		return new ScreenUtil(context);
	}

	public ImageLoaderConfiguration getImageLoaderConfig() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(dm.widthPixels, dm.heightPixels)
				.build();
	}
}
