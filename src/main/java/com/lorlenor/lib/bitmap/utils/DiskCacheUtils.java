/*
 * Looks up or deletes the disk-cache file for an image URI, treating an entry whose file no longer
 * exists as absent.
 */
package com.lorlenor.lib.bitmap.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public final class DiskCacheUtils {
    private DiskCacheUtils() {
    }

    public static File findInCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        if (image == null || !image.exists()) {
            image = null;
        }
        return image;
    }

    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        // Returns false when there is no file or File.delete fails.
        return (image == null || !image.exists()) ? false : image.delete();
    }
}
