/*
 * Prepares text for the server: newlines become <br>, <br> can be turned back into newlines, and
 * text can be URL-encoded as UTF-8. Every method turns null into an empty string.
 */
package com.pelmerel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提交到服务端的文字处理：换行符换成&lt;br&gt;，中文等按UTF-8转码
 */
public class ReplaceSymbolUtil {

    private static final String HUAN_HANG = "<br>";

    public static String replaceHuanHang(String text) {
        if (text == null) {
            return "";
        }
        // \r\n is replaced first, so it becomes a single <br> instead of leaving a stray \r.
        return text.replace("\r\n", HUAN_HANG).replace("\n", HUAN_HANG);
    }

    /**
     * 服务端保存的&lt;br&gt;还原成换行
     */
    public static String reverseReplaceHuanHang(String text) {
        if (text == null) {
            return "";
        }
        return text.replace(HUAN_HANG, "\n");
    }

    /**
     * 按UTF-8做URL编码，服务端收到后解码
     */
    public static String transcodeToUTF8(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text does not occur in
            // practice.
            return text;
        }
    }
}
