/*
 * Shows a static about screen with a title, a version line built from the build's version name,
 * and a back arrow that closes the activity; the activity itself is the arrow's click listener.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.BuildConfig;
import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_title_zzx)).setText("关于我们");
		((TextView) findViewById(R.id.about_version)).setText("版本 " + BuildConfig.VERSION_NAME);
		((ImageView) findViewById(R.id.iv_back_zzx)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow has this activity as its listener, so it is the only id handled; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		}
	}
}
