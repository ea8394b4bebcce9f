// Stand-in for xUtils 2's LogUtils: one-argument logging over android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
