package com.pelmerel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片与时间的小工具
 */
public class ImageUtils {

	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	public static Bitmap loadBitmap(String dir, String name) {
		return BitmapFactory.decodeFile(new File(dir, name).getPath());
	}

	@SuppressWarnings("deprecation")
	public static BitmapDrawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
