// Stand-in for com.studio.jframework.network.volley.VolleyController of the jframework library (no
// registry serves it): the app-wide Volley request queue and image loader.
package com.studio.jframework.network.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyController {
    private static VolleyController sInstance;

    private final Context mContext;
    private final RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private VolleyController(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * One queue per application: a new Application (a new run of the app in the same process) gets a new queue.
     */
    public static synchronized VolleyController getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new VolleyController(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * The loader keeps decoded bitmaps in a memory cache of an eighth of the heap.
     */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
