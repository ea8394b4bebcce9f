/*
 * One photo slot holding a path, a URL, a bitmap, a drawable and its ImageView; setPath shows the
 * stored drawable and raises the static count shared by all slots.
 */
package com.pelmerel.pager.localLife.citycircle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 发布页的一个照片格子；activeCount是已放了照片的格子数（所有格子共用）
 */
public class PhotoSlot {
	public static int activeCount = 0;

	public int index;
	public String path;
	public String imageUrl;
	public Bitmap bitmap;
	public Drawable drawable;
	public ImageView view;

	/** 放入照片（path不为null）或清空格子 */
	public void setPath(String path) {
		this.path = path;
		// view must be set before setPath, and drawable should already hold the image to show.
		if (path != null) {
			view.setImageDrawable(drawable);
			activeCount++;
		} else {
			view.setImageDrawable(null);
		}
	}

	public int getFilledCount() {
		// Returns the static count, which is the same for every slot.
		return activeCount;
	}
}
