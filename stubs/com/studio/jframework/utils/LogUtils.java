// Stand-in for com.studio.jframework.utils.LogUtils of the jframework library (no registry serves
// it): tagged logging over android.util.Log.
package com.studio.jframework.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
