/*
 * Static helpers that push model values onto views, mostly one-line calls to the view or to
 * Universal Image Loader's shared ImageLoader.
 */
package com.raltedex.library.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把数据设置到view上
 */
public class SDViewBinder
{
	public static void setTextView(TextView tv, String text)
	{
		// Null is shown as an empty string.
		tv.setText(text == null ? "" : text);
	}

	public static void setImageView(String url, ImageView iv)
	{
		ImageLoader.getInstance().displayImage(url, iv);
	}

	public static void setImageView(String url, ImageView iv, DisplayImageOptions options)
	{
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	public static void setRatingBar(RatingBar rb, float rating)
	{
		rb.setRating(rating);
	}

	/** 1显示，其他隐藏 */
	public static void setViewsVisibility(View view, int show)
	{
		// GONE rather than INVISIBLE, so a hidden view takes no space; 0, 2 or -1 all hide it.
		view.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
	}
}
