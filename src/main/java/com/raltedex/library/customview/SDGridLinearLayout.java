/*
 * Lays out an adapter's views two per row as a vertical stack of horizontal rows. Every row is
 * rebuilt from scratch on setAdapter and on each data change the adapter reports.
 */
package com.raltedex.library.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 按适配器的内容每行两个排开，数据变化时重新排
 */
public class SDGridLinearLayout extends LinearLayout
{
	private static final int COLUMNS = 2;
	private BaseAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			fill();
		}
	};

	public SDGridLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter)
	{
		if (mAdapter != null)
		{
			// Detached so the old adapter no longer rebuilds this layout.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	private void fill()
	{
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < mAdapter.getCount(); i++)
		{
			if (i % COLUMNS == 0)
			{
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Each cell has weight 1 and zero width, so two cells split the row evenly. Example: 5
			// items give 3 rows, and the lone fifth cell fills its whole row.
			row.addView(mAdapter.getView(i, null, row), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
