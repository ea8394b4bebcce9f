// Stand-in for com.studio.jframework.network.volley.VolleyImageLoader of the jframework library (no
// registry serves it): shows a remote image in an ImageView through VolleyController's loader.
package com.studio.jframework.network.volley;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.Map;
import java.util.WeakHashMap;

public class VolleyImageLoader {
    private static VolleyImageLoader sInstance;

    private final ImageLoader mImageLoader;
    /**
     * The load under way for each view, so that a recycled row drops the image of its former item.
     */
    private final Map<ImageView, ImageLoader.ImageContainer> mLoads = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

    private VolleyImageLoader(Context context) {
        mImageLoader = VolleyController.getInstance(context).getImageLoader();
    }

    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (sInstance == null || sInstance.mImageLoader != VolleyController.getInstance(context).getImageLoader()) {
            sInstance = new VolleyImageLoader(context);
        }
        return sInstance;
    }

    public void showImage(ImageView view, String url, int defaultImage) {
        showImage(view, url, defaultImage, 0, 0);
    }

    /**
     * Shows defaultImage until the image arrives, and also when the url is empty or the load fails.
     * maxWidth and maxHeight bound the decoded size (0 for no bound).
     */
    public void showImage(ImageView view, String url, int defaultImage, int maxWidth, int maxHeight) {
        ImageLoader.ImageContainer previous = mLoads.remove(view);
        if (previous != null) {
            previous.cancelRequest();
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultImage);
            return;
        }
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImage, defaultImage);
        mLoads.put(view, mImageLoader.get(url, listener, maxWidth, maxHeight));
    }
}
