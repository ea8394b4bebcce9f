/*
 * Holds one third-party app's download entry: its details, download URL, a status string and a
 * visibility flag, plus the section type it inherits from AppType. The status string drives both
 * getImgIco and getAppH5Status. Equality and hashing go by app.appId, so list lookups and removals
 * in AppManage match entries by app id.
 */
package com.pelmerel.beans;

import com.pelmerel.R;

import java.io.Serializable;

/**
 * 用于存放第三方应用 对应于app数据库
 * 
 */
public class AppBean extends AppType implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String DOWNLOADUrl = "downloadurl";// url
	public static final String BVISIBLE = "bVisible";
	public static final String STATUS = "status";
	public static final String TIME = "time";

	public Thread mLoadThread = null;
	public AppDeatail app;
	public String downloadurl;
	public String status;
	public String time;
	public boolean bVisible;

	/**
	 * Every new bean starts visible; AppManage may hide it later when it files the bean into the
	 * finished list.
	 */
	public AppBean(AppDeatail detail, String url, String curStatus) {
		app = detail;
		status = curStatus;
		bVisible = true;
		// down load url
		downloadurl = url;
	}

	public void setTime(String t) {
		time = t;
	}

	public void setVisible(boolean bShow) {
		bVisible = bShow;
	}

	public boolean isVisible() {
		return bVisible;
	}

	// 进度条状态
	public void setStatus(String curStatus) {
		status = curStatus;
	}

	// 获取进度条状态
	public String getStatus() {
		return status;
	}

	/**
	 * 获取用户显示图标
	 * 
	 * @return res ico id
	 */
	public int getImgIco() {
		// Starts at the pause icon, so a status string that matches none of the cases keeps that
		// icon; "继续" and "等待中" share one icon.
		int ResImg = R.drawable.pause_down;

		if (status.equals("暂停")) {
			ResImg = R.drawable.pause_down;
		} else if (status.equals("继续")) {
			ResImg = R.drawable.goto_down;
		} else if (status.equals("等待中")) {
			ResImg = R.drawable.goto_down;
		} else if (status.equals("安装")) {
			ResImg = R.drawable.installed_down;
		} else if (status.equals("打开")) {
			ResImg = R.drawable.open_app;
		} else if (status.equals("下载")) {
			ResImg = R.drawable.down_app;
		}

		return ResImg;
	}

	/**
	 * Compares only app.appId, so two beans with different status or URL are equal when their ids
	 * match; List.contains and remove in AppManage rely on this.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppBean)) {
			return false;
		}
		AppBean Obj = (AppBean) o;
		return app.appId.equals(Obj.app.appId);
	}

	@Override
	public int hashCode() {
		return app == null || app.appId == null ? 0 : app.appId.hashCode();
	}
	
	
	public String getAppH5Status(){
		
		// A status string that matches none of the cases returns this empty string.
		String ref="";

		if (status.equals("暂停")) {
			ref="app_pause";
		} else if (status.equals("继续")) {
			ref="app_downloading";
		} else if (status.equals("等待中")) {
			ref="app_waiting";
		} else if (status.equals("安装")) {
			ref="app_downloaded";
		} else if (status.equals("打开")) {
			ref="app_install";
		} else if (status.equals("下载")) {
			ref="app_download";
		}
		
		return ref;
	}
}
