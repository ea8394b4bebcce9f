/*
 * Holds the current activity and at most one progress dialog in static fields, so a new dialog
 * closes the old one. Nothing is shown while no activity is set or while it is finishing.
 */
package com.raltedex.library.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 在当前显示的页面上弹出一个等待框，同时只有一个；页面由BaseFragment在显示和离开时告知
 */
public class SDDialogManager
{
	private static Activity sActivity;
	private static ProgressDialog sProgressDialog;

	public static void setActivity(Activity activity)
	{
		if (activity == null)
		{
			dismissProgressDialog();
		}
		sActivity = activity;
	}

	public static void showProgressDialog(String msg)
	{
		dismissProgressDialog();
		if (sActivity != null && !sActivity.isFinishing())
		{
			sProgressDialog = ProgressDialog.show(sActivity, null, msg);
		}
	}

	public static void dismissProgressDialog()
	{
		if (sProgressDialog != null && sProgressDialog.isShowing())
		{
			sProgressDialog.dismiss();
		}
		sProgressDialog = null;
	}
}
