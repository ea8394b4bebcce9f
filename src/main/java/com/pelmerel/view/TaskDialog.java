/*
 * Dialog tied to an Activity that finishes when the dialog is dismissed; onCreate sets its title
 * from a string resource.
 */
package com.pelmerel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pelmerel.R;

/**
 * 应用桌面的任务对话框；关掉它时桌面也关闭
 */
public class TaskDialog extends Dialog {

	public TaskDialog(final Activity activity) {
		super(activity);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for every dismissal, whether by cancel, the back key or dismiss().
				activity.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.portal_task_title);
	}
}
