/*
 * Settings screen that sends taps to the download-settings, feedback and about screens, runs an
 * update check, or clears the image cache. initViews binds the header and the rows and registers
 * this activity as the click listener for each of them, and onClick dispatches on the view id.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.Utils;
import com.pelmerel.verson.UpdateManager;

/**
 * 设置页面
 *
 */
public class PersonalSettingsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 页面头部的返回按钮
	 */
	private ImageView mMenuBack;
	/**
	 * 页面头部的标题
	 */
	private TextView mMenuTitle;
	
	/**
	 * Also clickable; it starts the same update check as the version row.
	 */
	private TextView mVersionCode;

	private LinearLayout mDownloadSettings;
	private LinearLayout mFeedback;
	private LinearLayout mVersionUpdate;
	private LinearLayout mAboutUs;
	private LinearLayout mClearCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_settings);
		initViews();
	}

	/**
	 * 初始化页面元素
	 */
	private void initViews() {
		View view = findViewById(R.id.personal_settings_title);
		mMenuBack = (ImageView) view.findViewById(R.id.iv_back_zzx);
		mMenuTitle = (TextView) view.findViewById(R.id.tv_title_zzx);
		mVersionCode=(TextView)findViewById(R.id.version_code);

		mDownloadSettings = (LinearLayout) findViewById(R.id.download_setting);
		mFeedback = (LinearLayout) findViewById(R.id.feedback);
		mVersionUpdate = (LinearLayout) findViewById(R.id.version_update);
		mAboutUs = (LinearLayout) findViewById(R.id.about_us);
		mClearCache = (LinearLayout) findViewById(R.id.clear_cache);

		mMenuTitle.setText("设置");
		// Opaque ARGB color for the title text.
		mMenuTitle.setTextColor(0xff242424);

		mMenuBack.setOnClickListener(this);
		mDownloadSettings.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mVersionUpdate.setOnClickListener(this);
		mAboutUs.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mVersionCode.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面内按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			this.finish();
			break;
		case R.id.download_setting:
			Intent settings = new Intent(PersonalSettingsActivity.this,DownloadSettingsActivity.class);
			startActivity(settings);
			break;
		case R.id.feedback:
			Intent report = new Intent(PersonalSettingsActivity.this,FeedbackActivity.class);
			startActivity(report);
			break;
		case R.id.version_update:
		// The version row and the version code text share one handler.
		case R.id.version_code:
			updatazzxwifi();
			break;
		case R.id.clear_cache:
			// The toast is shown right after the clear call returns.
			Utils.cleanImgCach();
			ToastUtil.show(this, "缓存已清除");
			break;
		case R.id.about_us:
			Intent about = new Intent(PersonalSettingsActivity.this,AboutUsActivity.class);
			startActivity(about);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new UpdateManager on every tap and asks it to check for an update.
	 */
	public  void updatazzxwifi() {
		UpdateManager verson=new UpdateManager(this);
		verson.checkUpdate();
		
	}

	
}
