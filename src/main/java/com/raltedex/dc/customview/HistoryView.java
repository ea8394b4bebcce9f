/*
 * Shows search-history rows built by a SearchKeywordAdapter, followed by a clear button, and
 * reports clicks to one HistoryViewListener. setAdapter rebuilds the rows inside mLlItems. show
 * and hide toggle the whole view, and show makes it visible only when at least one row exists. The
 * clear button empties the rows and hides the view before notifying the listener, so removing any
 * stored history is left to the listener.
 */
package com.raltedex.dc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raltedex.dc.adapter.SearchKeywordAdapter;
import com.pelmerel.R;

/**
 * 搜索历史：关键字一行一个，最后是清除历史
 */
public class HistoryView extends LinearLayout
{
	/**
	 * Callbacks for a row click, given the row's adapter position, and for the clear button.
	 */
	public interface HistoryViewListener
	{
		void onItemClick(int position);

		void onClearHistoryClick();
	}

	private final LinearLayout mLlItems;
	private HistoryViewListener mListener;

	public HistoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_history_dc, this);
		mLlItems = (LinearLayout) findViewById(R.id.ll_history_items);
		findViewById(R.id.tv_clear_history).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mLlItems.removeAllViews();
				hide();
				if (mListener != null)
				{
					mListener.onClearHistoryClick();
				}
			}
		});
	}

	public void setmListener(HistoryViewListener listener)
	{
		mListener = listener;
	}

	/**
	 * @param changeViewVisibityAuto 为true时有历史就显示，没有就隐藏
	 */
	public void setAdapter(SearchKeywordAdapter adapter, boolean changeViewVisibityAuto)
	{
		mLlItems.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Captured per row, so with three keywords a tap on the second row reports position 1.
			final int position = i;
			View item = adapter.getView(i, null, mLlItems);
			item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onItemClick(position);
					}
				}
			});
			mLlItems.addView(item);
		}
		if (changeViewVisibityAuto)
		{
			if (adapter.getCount() > 0)
			{
				show();
			} else
			{
				hide();
			}
		}
	}

	public void show()
	{
		setVisibility(mLlItems.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}
}
