/*
 * ImageView that turns single taps into callbacks. A GestureDetector confirms each tap, and tap
 * then checks the touch point against the drawable's on-screen rectangle. A point inside goes to
 * the photo listener as fractions of that rectangle; otherwise the view listener gets the raw view
 * coordinates. performClick is treated as a tap at the view centre.
 */
package com.pelmerel.photo;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 看大图的ImageView：单击时告诉监听者点在图片上（坐标为图片宽高的比例）还是点在图片外
 */
public class PhotoView extends ImageView {
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private final GestureDetector detector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		tap(getWidth() / 2f, getHeight() / 2f);
		return true;
	}

	private void tap(float x, float y) {
		RectF rect = getDisplayRect();
		// A tap goes to the view listener when it lands outside the image, when there is no
		// drawable, or when no photo listener is set. With neither listener set, the tap is
		// dropped.
		if (photoTapListener != null && rect != null && rect.contains(x, y)) {
			// Example: rect left 100, width 200 and tap x 150 give (150-100)/200 = 0.25. Because
			// contains was checked first, the values stay between 0 and 1.
			photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
		} else if (viewTapListener != null) {
			viewTapListener.onViewTap(this, x, y);
		}
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		// The drawable's bounds are in its own space. The image matrix maps them to content
		// coordinates, and the padding offset moves them into view coordinates so they match the
		// touch point.
		RectF rect = new RectF(d.getBounds());
		getImageMatrix().mapRect(rect);
		rect.offset(getPaddingLeft(), getPaddingTop());
		return rect;
	}
}
