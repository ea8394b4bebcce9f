/*
 * Receives image-load progress as current and total counts for a URI and view.
 */
package com.lorlenor.lib.bitmap.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
