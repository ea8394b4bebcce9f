/*
 * Shows a list of apps from the global object alongside a WebView, driven by AppDownLoadH5, that
 * lets a page start downloads. The back icon finishes the activity, and the right-hand load icon
 * opens AppManageActivity. The activity registers with PerferHelper on every resume, and in
 * onDestroy it unregisters and releases the web bridge.
 */
package com.pelmerel.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.AppListAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppComm;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.views.RoundProgressBar;
import com.fenredor.app.AppUtils;

import java.util.List;

public class AppRecommendActivity extends BaseActivity implements PerferHelper.UIInterface,
		OnClickListener {
	private ImageView mImageView;
	private Context mContext;
	private TextView title;
	private AppDownLoadH5 mAppWebH5;
	private UltimateListView listView;
	private AppListAdapter mAdapter;
	/**
	 * Stays null here and is passed to AppDownLoadH5, which hands it on to
	 * DownloadTask.startDownload.
	 */
	private RoundProgressBar hPbDownLoad = null;
	/**
	 * Starts at 1 and goes up by one on each UpdateData callback.
	 */
	private int mIndexPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		mContext = this;
		initView();
		initDatas();
	}

	public void initView() {
		listView = (UltimateListView) findViewById(R.id.app_listview);
		List<AppComm> mAppList = FenreDorApplication.getInstance()
				.g_GlobalObject.mAppList;
		mAdapter = new AppListAdapter(this, mAppList);
		listView.setAdapter(mAdapter);

		((TextView) (findViewById(R.id.tv_title_zzx))).setText("精品推荐");
		((ImageView) findViewById(R.id.iv_back_zzx))
				.setOnClickListener(AppRecommendActivity.this);
		WebView wv = (WebView) findViewById(R.id.webview_app);
		webViewShow(wv);
		mImageView = (ImageView) findViewById(R.id.menu_right_load);
		mImageView.setOnClickListener(this);
	}

	private void initDatas() {
		// Loads the package list once when the activity is created.
		AppUtils.LoadPackageList(this);
	}

	public void webViewShow(WebView wv) {
		// Each call builds a new bridge, which overwrites the bridge's static context and WebView,
		// so the latest call wins.
		mAppWebH5 = new AppDownLoadH5(this, wv, hPbDownLoad);
		mAppWebH5.webViewShow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers each time the activity returns to the foreground; the matching unregister is
		// in onDestroy.
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
		// Releases the bridge's own PerferHelper registration, made in its constructor.
		if (mAppWebH5 != null) {
			mAppWebH5.Release();
		}
	}

	@SuppressWarnings("unused")
	private void getAppListDatas(int index) {
	}

	@Override
	public void UpdateData(String strType, String strJson) {
		// Ignores the type and JSON and only counts callbacks.
		mIndexPage++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		case R.id.menu_right_load:
			startActivity(new Intent(mContext, AppManageActivity.class));
			break;
		}
	}
}
