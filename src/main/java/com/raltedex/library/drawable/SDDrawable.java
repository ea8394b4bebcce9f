/*
 * Each setter returns this, so color and corner radius chain in one expression; cornerAll converts
 * dp to pixels first.
 */
package com.raltedex.library.drawable;

import android.graphics.drawable.GradientDrawable;

import com.raltedex.library.utils.SDViewUtil;

/**
 * 纯色圆角背景，可连续设置
 */
public class SDDrawable extends GradientDrawable
{
	public SDDrawable color(int color)
	{
		setColor(color);
		return this;
	}

	/** 四个角的圆角，单位dp */
	public SDDrawable cornerAll(int dp)
	{
		setCornerRadius(SDViewUtil.dp2px(dp));
		return this;
	}
}
