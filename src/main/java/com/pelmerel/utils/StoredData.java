/*
 * Keeps one process-wide instance whose first-open flag is read from the config file once per
 * Application and then overwritten with false.
 */
package com.pelmerel.utils;

import android.content.Context;

/**
 * 是否第一次打开应用：markOpenApp 先记下本次启动前的状态再标记已打开，
 * 所以本次启动中 isFirstOpen 一直返回启动前的结果
 */
public class StoredData {

    // 引导页 (GuideActivity) 清除的也是这个标记
    private static final String KEY_FIRST_OPEN = "isFistOpen";

    private static StoredData sInstance;

    /**
     * Stays false until markOpenApp runs, so an earlier isFirstOpen call reports false.
     */
    private boolean mFirstOpen;
    private Context mMarkedApp;

    public static synchronized StoredData getThis() {
        if (sInstance == null) {
            sInstance = new StoredData();
        }
        return sInstance;
    }

    public void markOpenApp(Context context) {
        // 每个进程(Application)只记一次
        if (mMarkedApp == context.getApplicationContext()) {
            return;
        }
        mMarkedApp = context.getApplicationContext();
        // Defaults to true when the key has never been written, so a fresh install reads as a
        // first open.
        mFirstOpen = SharedPreferencesUtil.getBooleanData(context, KEY_FIRST_OPEN, true);
        SharedPreferencesUtil.saveBooleanData(context, KEY_FIRST_OPEN, false);
    }

    public boolean isFirstOpen() {
        return mFirstOpen;
    }
}
