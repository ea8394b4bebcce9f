/*
 * Confirmation dialog with a message and two buttons whose texts are fixed at construction and
 * applied in onCreate. Each click and the cancel event go to one DialogClickListener along with
 * the dialog itself. The buttons do not dismiss the dialog, so the listener decides when to close
 * it.
 */
package com.raltedex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmerel.R;

/**
 * 提示对话框：内容和左右两个按钮，返回键取消
 */
public class MyDialog extends Dialog
{
	public interface DialogClickListener
	{
		void onLeftBtnClick(Dialog d);

		void onRightBtnClick(Dialog d);

		void onCancelClick(Dialog d);
	}

	private final String mContent;
	private final String mLeft;
	private final String mRight;
	/**
	 * Must not be null, because all three callbacks call it without a check.
	 */
	private final DialogClickListener mListener;

	public MyDialog(Activity activity, int theme, String content, String left, String right, DialogClickListener listener)
	{
		super(activity, theme);
		mContent = content;
		mLeft = left;
		mRight = right;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my);
		((TextView) findViewById(R.id.tv_dialog_content)).setText(mContent);
		TextView left = (TextView) findViewById(R.id.tv_dialog_left);
		TextView right = (TextView) findViewById(R.id.tv_dialog_right);
		left.setText(mLeft);
		right.setText(mRight);
		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onLeftBtnClick(MyDialog.this);
			}
		});
		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onRightBtnClick(MyDialog.this);
			}
		});
		// Cancel fires for the back key and other cancel paths, but not for the button clicks.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				mListener.onCancelClick(MyDialog.this);
			}
		});
	}
}
