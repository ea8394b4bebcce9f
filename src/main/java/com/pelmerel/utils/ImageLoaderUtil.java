/*
 * Process-wide switch that lets images load unless data saving is on and the network is mobile.
 * The flag is computed when the singleton is first built and can be set later. It is forced to
 * true on any network other than mobile, and fiwiChange drops the singleton so the next
 * getInstance recomputes it.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenredor.app.AppUtils;

public class ImageLoaderUtil {
    private static ImageLoaderUtil mImageLoaderUtil;
    private boolean isShowImage;
    private static Context mContext;


    private ImageLoaderUtil() {

    }

    public static ImageLoaderUtil getInstance(Context cont) {
        // Every call replaces the shared context, even when the instance already exists.
        mContext = cont;
        if (mImageLoaderUtil == null) {
            mImageLoaderUtil = new ImageLoaderUtil();
            mImageLoaderUtil.isShowImage = !SharedPreferencesUtil.getBooleanData(cont, "save_flow", false);
            // Example: with save_flow true, the flag stays false on mobile; on any other network
            // type it becomes true.
            if (!AppUtils.getNetWorkType(mContext).equals(AppUtils.NETWORK_MOBILE)) {
                mImageLoaderUtil.isShowImage = true;
            }
        }
        return mImageLoaderUtil;
    }

    public void displayImage(String url, ImageView imgv, DisplayImageOptions imgOptions) {
        if (isShowImage) {
            ImageLoader.getInstance().displayImage(url, imgv, imgOptions);
        }
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean isShowImage) {
        this.isShowImage = isShowImage;
        if (!AppUtils.getNetWorkType(mContext).equals(AppUtils.NETWORK_MOBILE)) {
            this.isShowImage = true;
        }
    }

    public void fiwiChange() {
        mImageLoaderUtil = null;

        if (AppUtils.getNetWorkType(mContext).equals(AppUtils.NETWORK_MOBILE)) {
            Utils.cleanImgCach();
        }
    }
}
