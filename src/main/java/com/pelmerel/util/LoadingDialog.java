/*
 * Progress dialog with a fixed message that outside touches cannot dismiss; showLoading skips show
 * when the dialog is already visible.
 */
package com.pelmerel.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCanceledOnTouchOutside(false);
	}

	public void showLoading() {
		if (!isShowing()) {
			show();
		}
	}
}
