/*
 * Static helpers for date formatting and parsing in one fixed format with fallbacks, dip-to-pixel
 * conversion, relative-time text, a once-per-day check stored in the config preferences,
 * phone-number checks and '#'-joined image paths. It also saves, loads and deletes launch images
 * in a fixed folder on external storage. Each date helper builds a new SimpleDateFormat with
 * Locale.CHINA on every call.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的日期、尺寸、文件工具
 */
public class Utils {

    /** 服务端和本地记录统一使用的时间格式 */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Holds the last "yyyy-MM-dd" date that isSameDate saw.
     */
    private static final String KEY_LAST_DATE = "last_open_date";

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Date getCurDate() {
        return new Date(System.currentTimeMillis());
    }

    public static String getCurTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(getCurDate());
    }

    public static String getDateToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * @param time 毫秒
     */
    public static String getDateToString(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 解析失败时返回当前时间
     */
    public static Date getStringToDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // A bad string therefore reads as the current moment instead of failing.
            return getCurDate();
        }
    }

    /**
     * 时间串转成秒数，解析失败时为0
     */
    public static long getDateTimesToSecond(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 秒数转成日期
     */
    public static Date getSecondTimeToDate(String second) {
        // The string must be a whole number of seconds; anything else throws NumberFormatException
        // from Long.parseLong.
        return new Date(Long.parseLong(second) * 1000);
    }

    /**
     * 补全到秒："2016-01-01 10:00" 变成 "2016-01-01 10:00:00"
     */
    public static String getDateSercond(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            // Parsing and then formatting normalises the value. If the seconds pattern fails, the
            // minutes pattern is tried, and a second failure propagates as ParseException.
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return format.format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date));
        }
    }

    /**
     * 时长(毫秒)转成"x天前"之类的文字
     */
    public static String getTimer(long time) {
        // Integer division truncates: 9,000,000 ms is 150 minutes, which falls in the hours branch
        // as 150 / 60 = 2 hours.
        long minute = time / 60000;
        if (minute < 1) {
            return "刚刚";
        } else if (minute < 60) {
            return minute + "分钟前";
        } else if (minute < 60 * 24) {
            return minute / 60 + "小时前";
        }
        return minute / (60 * 24) + "天前";
    }

    /**
     * 今天是否已经打开过，同时记下今天
     */
    public static boolean isSameDate(Context context) {
        String today = getCurTime("yyyy-MM-dd");
        String last = SharedPreferencesUtil.getStringData(context, KEY_LAST_DATE, "");
        // Today is saved before the comparison, so the first call of a day returns false and later
        // calls that day return true.
        SharedPreferencesUtil.saveStringData(context, KEY_LAST_DATE, today);
        return today.equals(last);
    }

    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits that start with 1 and whose second digit is 3 to 8.
        return mobile != null && mobile.matches("^1[3-8]\\d{9}$");
    }

    /**
     * 从"a#b#c#"形式的图片串中取第index张，没有时为null
     */
    public static String GetImagePath(String images, int index) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }
        // split drops trailing empty strings, so "a#b#c#" gives three entries and index 3 returns
        // null; index must not be negative.
        String[] paths = images.split("#");
        if (index < paths.length && !TextUtils.isEmpty(paths[index])) {
            return paths[index];
        }
        return null;
    }

    /**
     * 启动图保存的目录
     */
    private static File getPhotoFile(String fileName) {
        // Every launch-image helper resolves names through this one folder under external storage.
        return new File(Environment.getExternalStorageDirectory(),
                "zhizhuxia" + File.separator + "startPhoto" + File.separator + fileName);
    }

    /**
     * 读取保存过的启动图，没有时为null
     */
    public static Bitmap getBitmap(String fileName) {
        if (TextUtils.isEmpty(fileName) || !getPhotoFile(fileName).exists()) {
            return null;
        }
        // decodeFile returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(getPhotoFile(fileName).getPath());
    }

    /**
     * 保存启动图，成功时返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        File file = getPhotoFile(fileName);
        file.getParentFile().mkdirs();
        // Names ending in ".png", in any letter case, are saved as PNG and all others as JPEG; the
        // quality of 100 only affects JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileNotFoundException is an IOException, so an unwritable path returns false; the
            // finally block closes the stream on both paths.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void delFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = getPhotoFile(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 清除图片的内存和磁盘缓存
     */
    public static void cleanImgCach() {
        ImageLoader loader = ImageLoader.getInstance();
        // Clearing is skipped when ImageLoader has not been initialised.
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
