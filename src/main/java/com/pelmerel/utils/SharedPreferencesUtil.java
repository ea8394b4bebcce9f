/*
 * Reads and writes string and boolean settings in one private preferences file, so callers using
 * the same key see the same value whichever Context they pass.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置(定位结果、开关、广告图等)统一存在一个文件里
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        // Looked up again on every call; MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        // commit() writes synchronously and its success result is dropped; the boolean saver and
        // clear() do the same.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void clear(Context context) {
        getPreferences(context).edit().clear().commit();
    }
}
