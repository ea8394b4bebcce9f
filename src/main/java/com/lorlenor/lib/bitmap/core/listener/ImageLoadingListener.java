/*
 * Callback interface reporting, for an image URI and its target View, the start of a load and then
 * its failure with a FailReason, its completion with the Bitmap, or its cancellation.
 */
package com.lorlenor.lib.bitmap.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
