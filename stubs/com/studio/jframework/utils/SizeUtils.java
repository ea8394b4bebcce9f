// Stand-in for com.studio.jframework.utils.SizeUtils of the jframework library (no registry serves
// it): screen sizes and dp conversion.
package com.studio.jframework.utils;

import android.content.Context;

public class SizeUtils {

    public static int convertDp2Px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
