// Stand-in for xUtils 2's BitmapUtils, the image loader the old portal screen creates and hands out.
// The app only creates it; its images load through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
