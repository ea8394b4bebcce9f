/*
 * Shows toasts only when the context is non-null and the text is non-empty. show uses the default
 * position and a short duration; the two textToast variants set centre or bottom gravity and take
 * any duration.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 文字提示
 */
public class ToastUtil {

    /**
     * Same value as Toast.LENGTH_SHORT, so callers can pass it as the duration argument.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * 默认位置短提示，内容为空时不提示
     */
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void textToastCenter(Context context, String text, int duration) {
        textToast(context, text, duration, Gravity.CENTER);
    }

    public static void textToastBottom(Context context, String text, int duration) {
        textToast(context, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private static void textToast(Context context, String text, int duration, int gravity) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        // Zero x and y offsets place the toast exactly at the gravity's edge or centre.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
