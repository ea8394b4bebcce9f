/*
 * Formats how long ago a date string was: relative text for under 30 days, and a plain date after
 * that.
 */
package com.pelmerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发布时间显示成"刚刚"、"x分钟前"、"x小时前"、"x天前"，一个月以前的显示日期
 */
public class TimeUtils {

    /**
     * @param currentTime 当前时间(毫秒)
     * @param date        "yyyy-MM-dd HH:mm:ss"(或只到分钟)
     */
    public static String getSinceTime(long currentTime, String date) throws ParseException {
        Date created = Utils.getStringToDate(Utils.getDateSercond(date));
        long time = currentTime - created.getTime();
        // 30 days is 2,592,000,000 ms, which is beyond int range, so the L keeps the product long;
        // an unparsable date makes getSinceTime throw from getDateSercond.
        if (time < 30L * 24 * 3600 * 1000) {
            return Utils.getTimer(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(created);
    }
}
