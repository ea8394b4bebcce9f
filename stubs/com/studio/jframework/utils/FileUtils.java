// Stand-in for com.studio.jframework.utils.FileUtils of the jframework library (no registry serves
// it): the app's cache directories as paths.
package com.studio.jframework.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's cache directory on external storage; the internal one when there is none.
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir.getAbsolutePath() : getInternalCacheDir(context);
    }

    public static String getInternalCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
