/*
 * Shows the task dialog as soon as the activity is created and reports pause and resume to
 * ActivityStatsTracker. The dialog is built once, when the field is still empty.
 */
package com.fenredor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelmerel.core.BasePager;
import com.pelmerel.util.ActivityStatsTracker;
import com.pelmerel.view.TaskDialog;

public class AppDesktopActivity extends Activity {

	TaskDialog taskDialog;

	String taskCenterAction = "Appmarket_getTaskCenterList";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		if (taskDialog == null) {
			taskDialog = new TaskDialog(this);
		}

		taskDialog.show();// 顯示任務對話框

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BasePager.LOG.debug("keyCode=" + keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStatsTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing at teardown loses its dismiss listener first, so dismissing it
		// here cannot run that listener's code while the activity is being destroyed.
		if (taskDialog != null && taskDialog.isShowing()) {
			taskDialog.setOnDismissListener(null);
			taskDialog.dismiss();
		}
		super.onDestroy();
	}

}
