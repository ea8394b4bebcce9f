/*
 * Registers an array of views with SDSelectManager and wires each view's click to select its own
 * index.
 */
package com.raltedex.library.view.select;

import android.view.View;

import com.raltedex.library.common.SDSelectManager;

import java.util.Arrays;

/**
 * 一组view的单选：点击一个就选中它，选中的view为selected状态
 */
public class SDSelectViewManager<T extends View> extends SDSelectManager<T>
{
	public void setItems(T[] items)
	{
		setItems(Arrays.asList(items));
		for (int i = 0; i < items.length; i++)
		{
			final int index = i;
			// Every view starts unselected; the index is captured on each loop pass so each
			// listener selects its own view.
			items[i].setSelected(false);
			items[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setSelected(index, true);
				}
			});
		}
	}

	public void performClick(int index)
	{
		setSelected(index, true);
	}

	@Override
	protected void onSelectedChanged(int index, boolean selected)
	{
		// Mirrors the manager's state onto the view's selected flag, which drives state-based
		// drawables and colors.
		mListItem.get(index).setSelected(selected);
	}
}
