/*
 * Shows the app list held in the application's global object as swipeable pages, under a title bar
 * whose back icon finishes the activity. A page listener counts how often the pager reports
 * resting on the first or last page. Once scrolling settles, it shows a toast for any count above
 * six and resets that count.
 */
package com.pelmerel.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.adapter.MyAppDetailAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppComm;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ToastUtil;

import java.util.List;

public class AppDetailActivity extends BaseActivity implements OnClickListener {

	private ViewPager pagers;
	public MyAppDetailAdapter adapter;
	private Context mContext;
	/**
	 * Static, so both counters are shared by every instance and outlive activity recreation; they
	 * only go back to zero after their toast is shown.
	 */
	private static int firstAppCount = 0, lastAppCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
		mContext = this;
		initView();
		// Must run after initView, because the listener reads adapter and pagers, which initView
		// sets.
		initDatas();
	}

	public void initView() {
		((TextView) (findViewById(R.id.tv_title_zzx))).setText("精品详情");
		((ImageView) findViewById(R.id.iv_back_zzx))
				.setOnClickListener(AppDetailActivity.this);
		pagers = (ViewPager) findViewById(R.id.app_pages);
		// The pages come straight from the app list kept in the application's global object.
		List<AppComm> mAppList = FenreDorApplication.getInstance().g_GlobalObject.mAppList;
		adapter = new MyAppDetailAdapter(mContext, mAppList);
		pagers.setAdapter(adapter);
	}

	private void initDatas() {
		pagers.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position == adapter.getCount() - 1) {
					Message message = new Message();
					message.what = 2;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Each callback at position 0 with no offset, as when the first page is held in
				// place during a drag, adds one.
				if (arg0 == 0 && arg1 == 0 && arg2 == 0) {
					firstAppCount++;
				}
				// The last page is getCount() - 1; with 5 pages, callbacks at position 4 with zero
				// offset count here.
				if (arg0 == adapter.getCount()-1 && arg1 == 0 && arg2 == 0) {
					lastAppCount++;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 0 is the idle scroll state, so counts are checked only when motion stops. For
				// example, after seven edge callbacks firstAppCount is 7, which is more than 6, so
				// the toast shows and the count returns to 0.
				if (arg0 == 0) {
					if (firstAppCount > 6) {
						ToastUtil.show(mContext, "已是最新精品!");
						firstAppCount = 0;
					}
					if (lastAppCount > 6) {
						ToastUtil.show(mContext, "已切换至最后精品!");
						lastAppCount = 0;
					}
				}
			}
		});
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
