/*
 * Supplies WheelView with a fixed array's length and the text of each element.
 */
package com.raltedex.widget;

import android.content.Context;

/**
 * 滚轮的内容：一个数组
 */
public class ArrayWheelAdapter<T>
{
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		mItems = items;
	}

	public int getItemsCount()
	{
		return mItems.length;
	}

	public CharSequence getItemText(int index)
	{
		// String.valueOf turns a null element into the text "null".
		return String.valueOf(mItems[index]);
	}
}
