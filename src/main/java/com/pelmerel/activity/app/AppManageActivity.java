/*
 * Shows the app management screen. It displays the list of managed apps from the global app
 * manager, or an empty-state layout when that manager's type list is empty. Opening the screen
 * writes "false" under the "AppManage_redPoint" preference. The list view and show-all text live
 * in static fields, and onDestroy clears them only while they still point at this activity's
 * views.
 */
package com.pelmerel.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppManage;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.SharedPreferencesUtil;

public class AppManageActivity extends BaseActivity implements OnClickListener {
	private ImageView down_back;
	public AppManage mAppManage;
	private static TextView txt_showall;
	private LinearLayout layout_haveload;
	private static AppManageListView listView;
	@SuppressWarnings("unused")
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manage);
		mAppManage = FenreDorApplication.g_GlobalObject.appManage;
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		down_back = (ImageView) findViewById(R.id.down_back);
		down_back.setOnClickListener(this);
		layout_haveload = (LinearLayout) findViewById(R.id.layout_haveload);
		txt_showall = (TextView) findViewById(R.id.txt_showall);
		txt_showall.setOnClickListener(this);
		// The show-all text starts hidden and nothing in this class shows it again.
		txt_showall.setVisibility(View.GONE);
		listView = (AppManageListView) findViewById(R.id.app_manage_list);
		// Opening this screen resets the "AppManage_redPoint" flag to "false".
		SharedPreferencesUtil.saveStringData(this, "AppManage_redPoint",
				"false");
	}

	private void initData() {
		updataCtrl();
		refresh();
	}

	public void updataCtrl() {
		// An empty type list shows the empty-state layout and hides nothing else.
		if (mAppManage.getAppTypeList().size() <= 0) {
			layout_haveload.setVisibility(View.VISIBLE);
			layout_haveload.invalidate();
		} else {
			layout_haveload.setVisibility(View.GONE);
			listView.invalidate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The comparison keeps the statics intact if another instance has since replaced them with
		// its own views.
		if (txt_showall == findViewById(R.id.txt_showall)) {
			txt_showall = null;
		}
		if (listView == findViewById(R.id.app_manage_list)) {
			listView = null;
		}
		super.onDestroy();
	}

	public static void refresh() {
		// Passes an empty string to the list view's static refresh.
		AppManageListView.refresh("");
	}

	public static void refresh(String packageName) {
		// Despite its name, this overload tells the web page that the package was installed and
		// posts status "0" through AppDownLoadH5.
		AppDownLoadH5.updataWebAppInstall(packageName);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.down_back:
			finish();
			break;
		}
	}
}
