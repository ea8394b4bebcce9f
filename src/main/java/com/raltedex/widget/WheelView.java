/*
 * Draws the current item and its neighbours as a column of TextViews, which fill rebuilds after
 * every setting change. Clicking a filled row calls setCurrentItem, which wraps or rejects the
 * index, redraws the column and tells the listeners the old and new index.
 */
package com.raltedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：当前项在中间，上下各显示几项；点击上面或下面的项转到它。循环时首尾相接
 */
public class WheelView extends LinearLayout
{
	private ArrayWheelAdapter<?> mAdapter;
	/**
	 * The number of rows shown, centered on the current one; an even count still gives an odd
	 * number of rows, since 4 gives offsets -2 to 2.
	 */
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private boolean mCyclic;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter)
	{
		mAdapter = adapter;
		fill();
	}

	public void setVisibleItems(int count)
	{
		mVisibleItems = count;
		fill();
	}

	public void setCyclic(boolean cyclic)
	{
		mCyclic = cyclic;
		fill();
	}

	/** 超出范围时循环的转回范围内，不循环的不变 */
	public void setCurrentItem(int index)
	{
		if (mAdapter == null || mAdapter.getItemsCount() == 0)
		{
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count)
		{
			if (!mCyclic)
			{
				return;
			}
			// Adding count before the second modulo makes negative indexes wrap: -1 with 10 items
			// gives 9, and 12 gives 2.
			index = (index % count + count) % count;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		fill();
		if (old != index)
		{
			// A copy is iterated so a listener may add listeners without breaking the loop.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mListeners))
			{
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		mListeners.add(listener);
	}

	private void fill()
	{
		removeAllViews();
		if (mAdapter == null)
		{
			return;
		}
		int count = mAdapter.getItemsCount();
		for (int offset = -mVisibleItems / 2; offset <= mVisibleItems / 2; offset++)
		{
			final int index = mCyclic && count > 0 ? ((mCurrentItem + offset) % count + count) % count : mCurrentItem + offset;
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 8, 0, 8);
			// Indexes off either end, which occur only without cycling, leave an empty,
			// unclickable spacer row that keeps the current item centered.
			if (index >= 0 && index < count)
			{
				tv.setText(mAdapter.getItemText(index));
				tv.setTextColor(offset == 0 ? 0xff333333 : 0xffaaaaaa);
				tv.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setCurrentItem(index);
					}
				});
			}
			addView(tv);
		}
	}
}
