/*
 * Accumulates foreground time in milliseconds. saveStartTime stores the current time, and
 * saveExitTime adds now minus that start to a running total and resets the start to 0. Both values
 * are kept as strings in the shared config file.
 */
package com.pelmerel.utils;

import android.content.Context;

/**
 * 使用时长统计：页面显示时记开始时间，离开时把这段时长累加到总时长(毫秒)
 */
public class StatisticsUtils {

    private static final String KEY_START_TIME = "stat_start_time";
    private static final String KEY_USE_TIME = "stat_use_time";

    private static StatisticsUtils sInstance;
    private Context mContext;

    private StatisticsUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized StatisticsUtils getInstance(Context context) {
        // A new instance is built when the application context differs from the cached one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new StatisticsUtils(context);
        }
        return sInstance;
    }

    public void saveStartTime() {
        SharedPreferencesUtil.saveStringData(mContext, KEY_START_TIME,
                String.valueOf(System.currentTimeMillis()));
    }

    public void saveExitTime() {
        long start = Long.parseLong(SharedPreferencesUtil.getStringData(mContext, KEY_START_TIME, "0"));
        // A start of 0 means no session is open, so a second saveExitTime without a new
        // saveStartTime adds nothing.
        if (start <= 0) {
            return;
        }
        long used = Long.parseLong(SharedPreferencesUtil.getStringData(mContext, KEY_USE_TIME, "0"));
        // For example, start 1000, now 61000 and a stored total of 5000 give 65000.
        used += System.currentTimeMillis() - start;
        SharedPreferencesUtil.saveStringData(mContext, KEY_USE_TIME, String.valueOf(used));
        SharedPreferencesUtil.saveStringData(mContext, KEY_START_TIME, "0");
    }
}
