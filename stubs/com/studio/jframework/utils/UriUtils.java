// Stand-in for com.studio.jframework.utils.UriUtils of the jframework library (no registry serves
// it): the file path behind a content or file Uri.
package com.studio.jframework.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * A file Uri gives its path; a content Uri the media store's DATA column. When the store has no
     * row for it, the Uri's own path is returned.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.e("UriUtils", String.valueOf(e));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
