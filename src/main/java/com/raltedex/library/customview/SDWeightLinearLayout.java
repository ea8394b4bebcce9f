/*
 * Measures after layout by posting to the parent, then reports the widths of the first two
 * children and of the parent's inner space.
 */
package com.raltedex.library.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 量出一行里两个子view的宽度和留给第一个的宽度
 */
public class SDWeightLinearLayout
{
	public interface CalculateWidthListener
	{
		/**
		 * @param widthLeft 父view宽度减去第二个子view后，第一个子view能用的宽度
		 */
		void onResult(int width0, int width1, int widthParent, int widthLeft, ViewGroup parent);
	}

	/** 布局完成后量，结果交给listener */
	public static void calculateWidth(final LinearLayout parent, final CalculateWidthListener listener)
	{
		parent.post(new Runnable()
		{
			@Override
			public void run()
			{
				View child0 = parent.getChildAt(0);
				View child1 = parent.getChildAt(1);
				int width0 = child0 == null ? 0 : child0.getWidth();
				int width1 = child1 == null ? 0 : child1.getWidth();
				int widthParent = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
				// Example: a 720px parent with 16px padding on each side and a 200px second child
				// gives 688 and 488. A missing child counts as 0, and widthLeft never drops below
				// 0.
				listener.onResult(width0, width1, widthParent, Math.max(0, widthParent - width1), parent);
			}
		});
	}
}
