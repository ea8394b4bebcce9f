/*
 * Lets the user switch three download preferences on and off, each saved as a string flag in
 * shared preferences. onCreate binds each check box to its preference key through initCheckBox,
 * which stores the key in the box's tag. onCheckedChanged reads that tag back to learn which key
 * to write, so one listener serves all three boxes.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.fenredor.app.AppUtils;

/**
 * 下载设置：下载完成自动安装、2G/3G下载提醒、WiFi下自动更新
 */
public class DownloadSettingsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_settings);
		((TextView) findViewById(R.id.tv_title_zzx)).setText("下载设置");
		((ImageView) findViewById(R.id.iv_back_zzx)).setOnClickListener(this);
		initCheckBox(R.id.download_auto_install, AppUtils.SEETING_AUTO_INSTALL_APK);
		initCheckBox(R.id.download_notice, AppUtils.SEETING_AUTO_NOTICE_APK);
		initCheckBox(R.id.download_auto_update, AppUtils.SEETING_AUTO_UPDATE_APK);
	}

	private void initCheckBox(int id, String key) {
		CheckBox box = (CheckBox) findViewById(id);
		// The tag must be set before the listener is attached, because onCheckedChanged casts it
		// to the preference key.
		box.setTag(key);
		// A missing key reads as the closed flag, so a box starts unchecked until the open flag
		// has been saved; the listener is attached only afterwards, so this initial setChecked
		// writes nothing back.
		box.setChecked(SharedPreferencesUtil.getStringData(this, key, AppUtils.SEETING_CLOSE)
				.equals(AppUtils.SEETING_OPEN));
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferencesUtil.saveStringData(this, (String) buttonView.getTag(),
				isChecked ? AppUtils.SEETING_OPEN : AppUtils.SEETING_CLOSE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		}
	}
}
