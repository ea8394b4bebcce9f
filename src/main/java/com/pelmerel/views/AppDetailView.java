/*
 * Inflates the app detail layout and fills three text fields for one appId. refresh searches the
 * global app list for a matching entry and asks the app manager for a download record. It prefers
 * the record's name and status, and otherwise falls back to the list entry's name and the plain
 * download label. setDatas only forwards to refresh.
 */
package com.pelmerel.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppComm;
import com.fenredor.app.AppUtils;

/**
 * 精品详情中的一页：应用名称、推荐语和下载状态
 */
public class AppDetailView extends LinearLayout {
	private TextView mName;
	private TextView mTitle;
	private TextView mStatus;

	public AppDetailView(Context context) {
		super(context);
		inflate(context, R.layout.view_app_detail, this);
		mName = (TextView) findViewById(R.id.app_detail_name);
		mTitle = (TextView) findViewById(R.id.app_detail_title);
		mStatus = (TextView) findViewById(R.id.app_detail_status);
	}

	public void setDatas(String appId) {
		refresh(appId);
	}

	/**
	 * 按appId从精品列表和下载管理中取数据显示
	 */
	public void refresh(String appId) {
		AppComm comm = null;
		for (AppComm item : FenreDorApplication.g_GlobalObject.mAppList) {
			// The first entry with an equal non-null appId wins; entries with a null appId never
			// match.
			if (item.appId != null && item.appId.equals(appId)) {
				comm = item;
				break;
			}
		}
		AppBean bean = FenreDorApplication.g_GlobalObject.appManage.getAppBeanWithAppId(appId);
		if (bean != null) {
			mName.setText(bean.app.appName);
			mStatus.setText(bean.getStatus());
		} else {
			mName.setText(comm != null ? comm.appName : "");
			mStatus.setText(AppUtils.TEXT_DOWNLOAD);
		}
		// The push title always comes from the list entry, and is empty when no entry matched.
		mTitle.setText(comm != null ? comm.pushTitle : "");
	}
}
