/*
 * A download entry that pairs an AppDeatail with a download URL, a status string, a visibility
 * flag and a time, and inherits a stage type from AppType. AppManage files these beans by status,
 * getImgIco picks an icon resource for the status, and equality and hashing go by app id.
 */
package com.pelmerel.bean;

import java.io.Serializable;

public class AppBean extends AppType implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String DOWNLOADUrl = "downloadurl";
	public static final String STATUS = "status";
	public static final String TIME = "time";
	public static final String BVISIBLE = "bVisible";

	public String status;

	public AppDeatail app;
	public String downloadurl;
	public boolean bVisible; //是否显示
	public Thread mLoadThread = null;
	public String time;

	/**
	 * New beans start visible; time and the inherited type stay unset until setTime and setType
	 * are called.
	 */
	public AppBean(AppDeatail app, String downloadurl, String status) {
		this.app = app;
		this.status = status;
		this.bVisible = true;
		this.downloadurl = downloadurl;
	}

	/**
	 * Picks a drawable resource id from the status: 暂停 and any unmatched status keep the first id,
	 * and 继续 and 等待中 share one. status must be non-null.
	 */
	public int getImgIco() {
		int resId = 2130837744;
		if (!status.equals("暂停")) {
			if (status.equals("继续")) {
				resId = 2130837618;
			} else if (status.equals("等待中")) {
				resId = 2130837618;
			} else if (status.equals("安装")) {
				resId = 2130837674;
			} else if (status.equals("打开")) {
				resId = 2130837738;
			} else if (status.equals("下载")) {
				resId = 2130837596;
			}
		}
		return resId;
	}

	public String getStatus() {
		return status;
	}


	public boolean isVisible() {
		return bVisible;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVisible(boolean vis) {
		bVisible = vis;
	}

	@Override
	public boolean equals(Object o) {
		// Beans are equal when their app ids match, so contains and remove in AppManage match by
		// app id. Anything but an AppBean is unequal; an AppBean o must have a non-null app.
		if (!(o instanceof AppBean)) {
			return false;
		}
		AppBean bean = (AppBean) o;
		return this.app.appId.equals(bean.app.appId);
	}

	/**
	 * Hashes the app id so it stays consistent with equals; a missing app or id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return app == null || app.appId == null ? 0 : app.appId.hashCode();
	}

}
