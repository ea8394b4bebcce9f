/*
 * Turns stored image keys into Qiniu URLs. getImageUrlDefault adds the configured base unless the
 * key is already absolute. The sizing methods append an imageView2 parameter through withParams.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelmerel.common.Constant;

/**
 * 由七牛图片的key拼出访问地址，尺寸用七牛的 imageView2 参数：
 * 模式1 按宽高裁剪，模式2 限定宽度等比缩放
 */
public class QiniuUtils {

    private static QiniuUtils sInstance;
    private Context mContext;

    private QiniuUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized QiniuUtils getInstance(Context context) {
        // Application contexts are compared by identity; a different one replaces the cached
        // instance instead of reusing it.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new QiniuUtils(context);
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 原图地址；已经是完整地址的原样返回
     */
    public String getImageUrlDefault(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        // The key is appended to Constant.QiNiuUrl as is, with no separator added.
        return Constant.QiNiuUrl + key;
    }

    /**
     * 限定宽度，高度等比
     */
    public String getScaleByWidth(String key, int width) {
        return withParams(key, "imageView2/2/w/" + width);
    }

    /**
     * 裁剪成 width x height
     */
    public String cropPictureBySize(String key, int width, int height) {
        return withParams(key, "imageView2/1/w/" + width + "/h/" + height);
    }

    /**
     * @param mode   imageView2 的模式
     * @param ratio  宽高为0时取屏幕宽度的 1/ratio
     * @param width  宽，0 表示按 ratio 计算
     * @param height 高，0 表示与宽相同
     */
    public String getImageUrlByRatio(String key, int mode, int ratio, int width, int height) {
        // Example: screen width 1080, ratio 3, width and height 0 give w 360 and h 360. With width
        // 0 and ratio 0 this throws ArithmeticException.
        int w = width > 0 ? width : getScreenWidth() / ratio;
        int h = height > 0 ? height : w;
        return withParams(key, "imageView2/" + mode + "/w/" + w + "/h/" + h);
    }

    private String withParams(String key, String params) {
        String url = getImageUrlDefault(key);
        // An empty or null key gives "" with no parameters attached.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: "x.jpg?v=1" becomes "x.jpg?v=1&imageView2/2/w/300", while "x.jpg" becomes
        // "x.jpg?imageView2/2/w/300".
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
