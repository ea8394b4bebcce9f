/*
 * Title bar cell made of a left image, a text and a right image in a centered row; each part is
 * visible only while it has content.
 */
package com.raltedex.library.title;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏的一项：左图、文字、右图，没有设置的部分不显示
 */
public class SDTitleItem extends LinearLayout
{
	public final ImageView mIvLeft;
	public final TextView mTvTop;
	public final ImageView mIvRight;

	public SDTitleItem(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		mIvLeft = new ImageView(context);
		mTvTop = new TextView(context);
		mTvTop.setTextColor(0xffffffff);
		mTvTop.setTextSize(17);
		mIvRight = new ImageView(context);
		addView(mIvLeft);
		addView(mTvTop);
		addView(mIvRight);
		// Start with every part hidden until a caller sets it.
		setImageLeft(0);
		setTextTop(null);
		setImageRight(0);
	}

	public void setImageLeft(int resId)
	{
		setImage(mIvLeft, resId);
	}

	public void setImageRight(int resId)
	{
		setImage(mIvRight, resId);
	}

	public void setTextTop(String text)
	{
		mTvTop.setText(text);
		mTvTop.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private void setImage(ImageView iv, int resId)
	{
		// Resource id 0 clears the image and hides it, so callers remove an image by passing 0;
		// text is hidden for null or empty.
		if (resId == 0)
		{
			iv.setImageDrawable(null);
			iv.setVisibility(View.GONE);
		} else
		{
			iv.setImageResource(resId);
			iv.setVisibility(View.VISIBLE);
		}
	}
}
