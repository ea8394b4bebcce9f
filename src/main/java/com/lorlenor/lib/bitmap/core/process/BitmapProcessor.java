/*
 * Turns a Bitmap into the Bitmap that process returns.
 */
package com.lorlenor.lib.bitmap.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	public Bitmap process(Bitmap bitmap);
}
