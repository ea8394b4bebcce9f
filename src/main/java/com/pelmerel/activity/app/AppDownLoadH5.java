/*
 * Connects a web page in a WebView to native app download, install and launch. The constructor
 * stores the context and WebView in static fields and registers with PerferHelper. webViewShow
 * configures the WebView, exposes a JavaScript object named "HtmlApi" and loads the page. A
 * download request from the page builds an AppBean and records it in the global app manager. A
 * worker thread resolves its URL and passes it back through the handler, which starts a
 * DownloadTask. The static methods call page JavaScript and post status records to the server.
 */
package com.pelmerel.activity.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppDeatail;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.network.DownloadTask;
import com.pelmerel.service.AppNotifyService;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.views.RoundProgressBar;
import com.fenredor.app.AppUtils;

import java.util.Map;

public class AppDownLoadH5 implements PerferHelper.UIInterface {
	/**
	 * Static, so the static methods use whatever the most recent constructor stored; an instance
	 * must be created before any of them is called.
	 */
	private static Context mContext;
	private RoundProgressBar hPbDownLoad;
	private static WebView wv;

	public AppDownLoadH5(Context context, WebView wView,
			RoundProgressBar hPbDL) {
		mContext = context;
		wv = wView;
		hPbDownLoad = hPbDL;
		// Paired with Release, which the owner must call to unregister.
		PerferHelper.RegisterUi(this);
	}

	public void Release() {
		PerferHelper.unRegisterUi(this);
	}

	@SuppressLint("NewApi")
	public void webViewShow() {
		WebSettings ws = wv.getSettings();
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		// The file-URL access setters are called only on SDK level 17 or higher.
		if (Build.VERSION.SDK_INT >= 17) {
			ws.setAllowFileAccessFromFileURLs(true);
			ws.setAllowUniversalAccessFromFileURLs(true);
		}
		// 设置供JS调用的接口
		Object object = new Object() {

			@JavascriptInterface
			public void toAppDownLoad(String downlaodUrl, String fileName,
					String packageName, String iconUrl, String versionName,
					String vercode, String classCode, String source, String size) {
				String tempUrl = downlaodUrl;
				AppDeatail ad = new AppDeatail();
				ad.appName = fileName;
				ad.packageName = packageName;
				// The package name is also used as the app id.
				ad.appId = packageName;
				// A size that is not a number throws NumberFormatException here, before the bean
				// is recorded or any thread starts.
				ad.size = Integer.parseInt(size);
				ad.downloadUrl = downlaodUrl;
				ad.version = versionName;

				AppBean bean = new AppBean(ad, tempUrl, "下载");
				FenreDorApplication.g_GlobalObject.appManage.addAppBean(bean);
				FenreDorApplication.g_GlobalObject.mHelper
						.updateApp(bean);
				// The worker resolves the download URL and reports back through handle with wifi
				// set to false.
				new Thread(new updateRunnable(tempUrl, bean, false)).start();
			}

			@JavascriptInterface
			public String getAppDownLoadStatus(String packageName) {
				AppBean bean = FenreDorApplication.g_GlobalObject.appManage
						.getAppBean(packageName);
				// Unknown packages give an empty string rather than null.
				return bean != null ? bean.getAppH5Status() : "";
			}

			@JavascriptInterface
			public String getPhoneImei() {
				return "";
			}

			@JavascriptInterface
			public String getPhoneModel() {
				return "";
			}

			@JavascriptInterface
			public String getPhoneSDK() {
				return "";
			}

			@JavascriptInterface
			public String getAppDownLoadFinished(String packageName) {
				return "";
			}

			@JavascriptInterface
			public void InstallApp(String packageName) {
				toInstallApp(packageName);
			}

			@JavascriptInterface
			public String getAppInstalled(String packageName) {
				return "";
			}

			@JavascriptInterface
			public void openApp(String packageName) {
				toOpenApp(packageName);
			}

		};
		// Page scripts reach the methods above through the name "HtmlApi".
		wv.addJavascriptInterface(object, "HtmlApi");
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSaveFormData(false);
		// One private "database" directory serves as both the web database path and the
		// geolocation database path.
		String dir = mContext.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		String appCacheDir = mContext.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		ws.setAppCachePath(appCacheDir);
		ws.setAppCacheEnabled(true);
		// Cached content is used whenever present, even if expired; the network is used only when
		// nothing is cached.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDatabaseEnabled(true);
		ws.setDatabasePath(dir);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(dir);
		ws.setDomStorageEnabled(true);
		String url = "http://files.example/geTu/hot.html";
		wv.loadUrl(url);
	}

	class updateRunnable implements Runnable {

		private String appDownLoadUrl = "";
		private AppBean appBean;
		private boolean wifi;

		updateRunnable(String url, AppBean appBean, boolean wifi) {
			this.appDownLoadUrl = url;
			this.appBean = appBean;
			this.wifi = wifi;

		}

		@Override
		public void run() {
			// Stays 0 if resolving the URL throws, and the handler treats 0 as a failed download.
			int downloadSize = 0;
			if (downloadSize == 0) {
				try {
					String tempUrl = DownloadTask.getUrl(appBean.app.downloadUrl);
					appBean.downloadurl = tempUrl;
					downloadSize = appBean.app.size;

				} catch (Exception e) {

				}
			}
			Message msg = new Message();
			// 1000 is the only message code that handle acts on.
			msg.what = 1000;
			msg.obj = appBean;
			msg.arg1 = downloadSize;
			handle.sendMessage(msg);
		}

	}

	/**
	 * Bound to the looper of the thread that constructs this object, so download start and toasts
	 * run there.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				AppBean bean = (AppBean) msg.obj;
				int size = msg.arg1;
				// A positive size means the URL was resolved. For example, 5242880 starts loading
				// and marks the bean paused, while 0 shows the failure toast.
				if ((size > 0)) {
					String tempUrl = bean.downloadurl;
					loading(bean, tempUrl, size);
					bean.setStatus("暂停");
					bean.mLoadThread = null;
				} else {
					ToastUtil.textToastCenter(mContext, "下载失败",
							ToastUtil.LENGTH_SHORT);
				}
			}

		}
	};

	private void loading(AppBean bean, String tempUrl, int size) {
		DownloadTask downloadTask = new DownloadTask(mContext);
		// An existing downloader for the same URL is paused before a new task starts.
		if (DownloadTask.downloaders.get(tempUrl) != null) {
			DownloadTask.downloaders.get(tempUrl).pause();
		}
		// The local file is named from the app name, and toInstallApp later installs from this
		// path.
		bean.app.localFile = DownloadTask.getLocalFile(bean.app.appName);
		downloadTask.startDownload(bean.app.downloadUrl, bean.app.localFile,
				"1", bean.app.size + "", hPbDownLoad, bean.app.packageName, 1);
	}

	@Override
	public void UpdateData(String strType, String strJson) {
	}

	public void showAppNotify(AppBean bean, int informProcess) {
		AppNotifyService notification = new AppNotifyService(
				FenreDorApplication.getInstance());
		notification.getNotification(bean, informProcess);
	}

	/**
	 * Installs from the local file that loading stored on the bean; an unknown package shows a
	 * toast instead.
	 */
	public void toInstallApp(String packageName) {
		AppBean bean = FenreDorApplication.g_GlobalObject.appManage
				.getAppBean(packageName);
		if (bean != null) {
			com.fenredor.app.AppUtils.installAPK(mContext, bean.app.localFile);
		} else {
			ToastUtil.textToastBottom(mContext, "未找到此APP",
					ToastUtil.LENGTH_SHORT);
		}
	}
	
	public void toOpenApp(String packageName) {
		com.fenredor.app.AppUtils.startApkByPackageName(mContext, packageName);
		// After launching, reports status "1" to the server.
		NotifyALiveApp(packageName, "2.0.0.1","1");
	}

	public static void updataWebAppDownLoad(String packageName) {
		// Splices the package name into a call on the page's AJS object; each updataWeb method
		// calls one such function.
		wv.loadUrl("javascript:AJS.appDownLoad('" + packageName + "')");	
	}

	public static void updataWebStatus(String packageName) {
		wv.loadUrl("javascript:AJS.appStop('" + packageName + "')");
	}

	public static void updataWebAppInstall(String packageName) {
		wv.loadUrl("javascript:AJS.appInstall('" + packageName + "')");
		NotifyALiveApp(packageName, "2.0.0.1","0");
	}

	public static void updataWebAppOpen(String packageName) {
		wv.loadUrl("javascript:AJS.appOpen('" + packageName + "')");
		NotifyALiveApp(packageName, "2.0.0.1","1");
	}
	
	public static void NotifyALiveApp(String packageName,String Version,String type) {
		// Takes the global common parameters, adds package, version, status, city code and
		// coordinates, and sends them to the app status endpoint.
		Map<String, String> parameters = FenreDorApplication.g_GlobalObject.getCommomParams();
		parameters.put("packageName", packageName);
		parameters.put("version", Version);
		parameters.put("status", type);
		parameters.put("districtAreaCode", GetLocationCoordinateUtil.getCityCode(mContext));
		parameters.put("longitude", GetLocationCoordinateUtil.getLongitude(mContext).toString());
		parameters.put("latitude",GetLocationCoordinateUtil.getlatitude(mContext).toString());
		DataHelper.requestData(mContext, "/app/appDownloadRecord/upAppStatus", parameters);
	}
}
