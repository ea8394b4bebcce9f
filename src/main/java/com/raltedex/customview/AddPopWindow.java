/*
 * Focusable drop-down popup that lists five search types as a vertical column of TextViews built
 * in code. Clicking a row passes its label to the listener. The listener is read at click time, so
 * it can be set after construction.
 */
package com.raltedex.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltedex.constant.Constant;

/**
 * 地图搜索类型的弹出框：选中一种交给监听器
 */
public class AddPopWindow extends PopupWindow
{
	public interface SearchFragmentListener
	{
		void onCompressFinish(String selectedType);
	}

	private static final String[] TYPES = { Constant.SearchTypeNormalString.MERCHANT, Constant.SearchTypeNormalString.TUAN,
			Constant.SearchTypeNormalString.YOU_HUI, Constant.SearchTypeNormalString.EVENT, Constant.SearchTypeNormalString.WAI_MAI };

	private SearchFragmentListener mListener;

	public AddPopWindow(Activity activity)
	{
		// The LinearLayout is passed to super and then fetched back with getContentView, so the
		// rows can be added to it.
		super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll = (LinearLayout) getContentView();
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(0xffffffff);
		// The order of TYPES is the display order: merchant, group buy, discount, event, takeaway.
		for (final String type : TYPES)
		{
			TextView tv = new TextView(activity);
			tv.setText(type);
			tv.setPadding(30, 20, 30, 20);
			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onCompressFinish(type);
					}
				}
			});
			ll.addView(tv);
		}
	}

	public void setmListener(SearchFragmentListener listener)
	{
		mListener = listener;
	}

	public void showPopupWindow(View anchor)
	{
		// If the popup is already showing, the call is skipped, so repeated taps on the anchor do
		// not show it again.
		if (!isShowing())
		{
			showAsDropDown(anchor);
		}
	}
}
