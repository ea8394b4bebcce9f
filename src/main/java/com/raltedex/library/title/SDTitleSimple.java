/*
 * Title bar built entirely in code: a left item showing a back arrow, a middle item that takes the
 * remaining width, and a right container whose items initRightItem creates. Clicks on any item go
 * to the one listener, and right items also report their index. wrap stacks the bar above page
 * content, which is how BaseFragment places it.
 */
package com.raltedex.library.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏：左边返回，中间标题，右边若干项；点击交给监听器
 */
public class SDTitleSimple extends LinearLayout
{
	public interface SDTitleSimpleListener
	{
		void onCLickLeft_SDTitleSimple(SDTitleItem v);

		void onCLickMiddle_SDTitleSimple(SDTitleItem v);

		void onCLickRight_SDTitleSimple(SDTitleItem v, int index);
	}

	public final SDTitleItem mTitleLeft;
	public final SDTitleItem mTitleMiddle;
	private final LinearLayout mLlRight;
	private final List<SDTitleItem> mListRight = new ArrayList<SDTitleItem>();
	private SDTitleSimpleListener mListener;

	public SDTitleSimple(Context context)
	{
		super(context);
		setId(R.id.sd_title);
		setBackgroundResource(R.color.main_color);
		// 48dp converted to pixels with the screen density; for example, density 2 gives 96px.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		mTitleLeft = new SDTitleItem(context);
		mTitleLeft.setImageLeft(R.drawable.ic_arrow_left_back_title);
		mTitleMiddle = new SDTitleItem(context);
		mLlRight = new LinearLayout(context);
		addView(mTitleLeft, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Zero width with weight 1 makes the middle take all the width that the left and right
		// parts leave.
		addView(mTitleMiddle, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		addView(mLlRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTitleLeft.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onCLickLeft_SDTitleSimple(mTitleLeft);
				}
			}
		});
		mTitleMiddle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onCLickMiddle_SDTitleSimple(mTitleMiddle);
				}
			}
		});
	}

	public void setmListener(SDTitleSimpleListener listener)
	{
		mListener = listener;
	}

	public void setLeftImageLeft(int resId)
	{
		mTitleLeft.setImageLeft(resId);
	}

	public void setMiddleImageLeft(int resId)
	{
		mTitleMiddle.setImageLeft(resId);
	}

	public void setMiddleTextTop(String text)
	{
		mTitleMiddle.setTextTop(text);
	}

	public void setMiddleImageRight(int resId)
	{
		mTitleMiddle.setImageRight(resId);
	}

	/** 右边放count项，原有的去掉 */
	public void initRightItem(int count)
	{
		// Old items are dropped from both the layout and the list, so getItemRight indexes match
		// the new items.
		mLlRight.removeAllViews();
		mListRight.clear();
		for (int i = 0; i < count; i++)
		{
			final SDTitleItem item = new SDTitleItem(getContext());
			// Copied into a final local so each listener reports its own position.
			final int index = i;
			item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onCLickRight_SDTitleSimple(item, index);
					}
				}
			});
			mListRight.add(item);
			mLlRight.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public SDTitleItem getItemRight(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside the items made by the last
		// initRightItem.
		return mListRight.get(index);
	}

	/** 把标题栏和下面的内容放在一起，内容占满余下的高度 */
	public View wrap(View content)
	{
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(VERTICAL);
		// The bar becomes a child of root, and a view can have only one parent, so wrap works once
		// per bar instance.
		root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height below the bar.
		root.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
