/*
 * Holds preference keys and values plus static helpers for downloaded install packages. init
 * stores a context that savePath needs, and release clears it. Outside that window savePath does
 * nothing. isUrlAvailable probes a URL with a HEAD request.
 */
package com.fenredor.config;

import android.content.Context;
import android.os.Environment;

import com.pelmerel.network.DownloadTask;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.fenredor.app.AppUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 旧版门户的配置：配置项的键、图片目录、下载地址与安装包路径
 */
public class AppConfig {
	public static final String PREFS_NAME = "portal_prefs";
	public static final String KEY_FILTER_MODE = "filter_mode";
	public static final String FILTER_MODE_CLEAR = "clear";

	public static final String keyAppManage = "AppManage";
	public static final String keyStatsFirst = "StatsFirst";
	public static final String keyTipShown = "TipShown";
	public static final String keyDeskLink = "DeskLink";
	/** 渠道包标记：等于packageCodeDone时退出门户会清掉缓存和配置 */
	public static final String keyPackageCode = "PackageCode";
	public static final String defaultPackageValue = "0";
	public static final String packageCodeDone = "1";

	/** 本地图片的目录；路径里含localImagePath的图片从本地读 */
	public static final String localImagePath = "/fenredor/";
	/**
	 * Evaluated once when the class loads, from the external storage root at that moment plus
	 * "/fenredor/images".
	 */
	public static final String imageDir = Environment.getExternalStorageDirectory().getPath() + localImagePath + "images";

	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static void release() {
		context = null;
	}

	/** 已下载的安装包路径，没有时为"" */
	public static String getFilePath(Context context, String packageName, String downloadUrl, String apkName) {
		// The saved path lives under "apk_" plus the package name, e.g. "apk_a.b" for package
		// "a.b". If that entry is empty or its file is gone, DownloadTask's local file for apkName
		// is tried.
		String path = SharedPreferencesUtil.getStringData(context, "apk_" + packageName, "");
		if (path.equals("") || !new File(path).exists()) {
			path = DownloadTask.getLocalFile(apkName);
		}
		// The fallback is checked too, so "" comes back only when neither file exists.
		return new File(path).exists() ? path : "";
	}

	public static void savePath(String packageName, String path) {
		if (context != null) {
			SharedPreferencesUtil.saveStringData(context, "apk_" + packageName, path);
		}
	}

	public static String toApkName(String appName) {
		return appName;
	}

	public static String getRealUrl(String downloadUrl) {
		return DownloadTask.getUrl(downloadUrl);
	}

	/** 地址能否下载（HEAD应答200） */
	public static boolean isUrlAvailable(String url) {
		// Blocking network I/O, so on Android this must run off the main thread. Any status other
		// than 200, and any exception such as a timeout or bad URL, gives false.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(3000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}

	/** 点了"安装完成"的通知：打开装好的应用 */
	public static void handleNotificationClick(Context context, String packageName) {
		AppUtils.startApkByPackageName(context, packageName);
	}
}
