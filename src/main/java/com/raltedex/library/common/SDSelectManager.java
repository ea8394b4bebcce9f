/*
 * Keeps one selected index over a copy of the items, with -1 meaning none. setSelected moves the
 * selection and reports each change first to the onSelectedChanged hook and then to the listener.
 */
package com.raltedex.library.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选：选中一项时，原来选中的一项回到普通状态
 */
public class SDSelectManager<T>
{
	public interface SDSelectManagerListener<T>
	{
		void onNormal(int index, T item);

		void onSelected(int index, T item);
	}

	protected final List<T> mListItem = new ArrayList<T>();
	private SDSelectManagerListener<T> mListener;
	private int mSelectedIndex = -1;

	public void setListener(SDSelectManagerListener<T> listener)
	{
		mListener = listener;
	}

	public void setItems(List<T> items)
	{
		mListItem.clear();
		mListItem.addAll(items);
		// Replacing the items clears the selection without any callbacks.
		mSelectedIndex = -1;
	}

	/** 选中或取消选中第index项 */
	public void setSelected(int index, boolean selected)
	{
		if (index < 0 || index >= mListItem.size())
		{
			return;
		}
		if (selected)
		{
			if (index == mSelectedIndex)
			{
				return;
			}
			// Example: with 1 selected, setSelected(3, true) reports item 1 as normal before item
			// 3 as selected. A later setSelected(2, false) does nothing, because 2 is not
			// selected.
			int old = mSelectedIndex;
			mSelectedIndex = index;
			if (old >= 0)
			{
				notifyNormal(old);
			}
			onSelectedChanged(index, true);
			if (mListener != null)
			{
				mListener.onSelected(index, mListItem.get(index));
			}
		} else if (index == mSelectedIndex)
		{
			mSelectedIndex = -1;
			notifyNormal(index);
		}
	}

	public int getSelectedIndex()
	{
		return mSelectedIndex;
	}

	private void notifyNormal(int index)
	{
		onSelectedChanged(index, false);
		if (mListener != null)
		{
			mListener.onNormal(index, mListItem.get(index));
		}
	}

	protected void onSelectedChanged(int index, boolean selected)
	{
	}
}
