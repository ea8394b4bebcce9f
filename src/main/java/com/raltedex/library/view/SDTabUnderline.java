/*
 * A vertical tab with title text over a 4-pixel underline whose colors follow the selected state.
 */
package com.raltedex.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;

/**
 * 标签：文字下面一条线，选中时文字和线为主色
 */
public class SDTabUnderline extends LinearLayout
{
	private final TextView mTvTitle;
	private final View mViewUnderline;

	public SDTabUnderline(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mTvTitle = new TextView(context);
		mTvTitle.setPadding(0, 20, 0, 20);
		mViewUnderline = new View(context);
		addView(mTvTitle);
		addView(mViewUnderline, new LayoutParams(LayoutParams.MATCH_PARENT, 4));
		setSelected(false);
	}

	public void setTextTitle(String title)
	{
		mTvTitle.setText(title);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// The field is final but is still null if this override runs before the constructor body
		// assigns it, such as from the superclass constructor.
		if (mTvTitle == null)
		{
			return;
		}
		int color = getResources().getColor(selected ? R.color.main_color : R.color.takeaway_text_gray);
		mTvTitle.setTextColor(color);
		// A color of 0 is fully transparent, so the unselected underline keeps its space but
		// cannot be seen.
		mViewUnderline.setBackgroundColor(selected ? color : 0);
	}
}
