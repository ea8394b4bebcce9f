/*
 * Dialog built in its constructor from dialog_list_sd with the MyDialog style, whose cancel button
 * always dismisses it. The title, list adapter and cancel text are set afterwards.
 */
package com.raltedex.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;

/**
 * 列表对话框：标题、列表和取消按钮，取消的文字为null时不显示按钮
 */
public class SDDialogListView extends Dialog
{
	private final TextView mTvTitle;
	private final ListView mLvContent;
	private final TextView mTvCancel;

	public SDDialogListView(Activity activity)
	{
		super(activity, R.style.MyDialog);
		setContentView(R.layout.dialog_list_sd);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLvContent = (ListView) findViewById(R.id.lv_content);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void setTextTitle(String title)
	{
		mTvTitle.setText(title);
	}

	public void setTextCancel(String cancel)
	{
		mTvCancel.setText(cancel);
		// Only null hides the button; an empty string leaves it visible with no text.
		mTvCancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
	}

	public void setAdapter(BaseAdapter adapter)
	{
		mLvContent.setAdapter(adapter);
	}
}
