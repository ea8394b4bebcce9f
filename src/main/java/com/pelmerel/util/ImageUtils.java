/*
 * Small static helpers: the current time formatted through Utils.getCurTime, a bitmap decoded from
 * a directory plus file name, and a drawable wrapper.
 */
package com.pelmerel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.pelmerel.utils.Utils;

import java.io.File;

/**
 * 图片与时间的小工具
 */
public class ImageUtils {

	public static String getCurrentTime(String format) {
		return Utils.getCurTime(format);
	}

	public static Bitmap loadBitmap(String dir, String name) {
		return BitmapFactory.decodeFile(new File(dir, name).getPath());
	}

	@SuppressWarnings("deprecation")
	public static BitmapDrawable toDrawable(Bitmap bitmap) {
		// This constructor without Resources is deprecated, hence the suppression.
		return new BitmapDrawable(bitmap);
	}
}
