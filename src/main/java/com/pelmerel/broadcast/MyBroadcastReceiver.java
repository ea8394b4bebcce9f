/*
 * Receives Wi-Fi, connectivity and package install or removal broadcasts and passes their effects
 * into app-wide state. The constructor registers two filters, one for network actions and one for
 * package actions with the package data scheme. onReceive handles supplicant and Wi-Fi state
 * changes inline, then runs every intent through changeNetwork, updataAppManage and
 * action_app_change in that order. Results reach the UI through the application's shared handler
 * and AppManageActivity.refresh.
 */
package com.pelmerel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;

import com.pelmerel.activity.app.AppDownLoadH5;
import com.pelmerel.activity.app.AppManageActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppManage;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.DownloadTask;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.wifi.FenreDorInfo;
import com.fenredor.app.AppUtils;

/**
 * 动态添加广播的注册器
 * 
 */
public class MyBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * First registration's filter; its package actions have no data scheme.
	 */
	public IntentFilter intentFilter;
	private Context context;

	public MyBroadcastReceiver(Context context)
	{
		this.context = context;
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);//接受安装广播
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);//接受卸载广播
		if (context != null)
		{
			context.registerReceiver(this, intentFilter);
		}
		// Package broadcasts carry a package: data URI, and a filter with no data scheme does not
		// match intents with data, so this second registration is what lets install and removal
		// events arrive.
		register("package");
	}

	public void register(String scheme)
	{
		String dataScheme = scheme;
		IntentFilter Filter = new IntentFilter();
		Filter.addAction(Intent.ACTION_PACKAGE_ADDED);//接受安装广播
		Filter.addAction(Intent.ACTION_PACKAGE_REMOVED);//接受卸载广播
		Filter.addDataScheme(dataScheme);
		if (context != null)
		{
			context.registerReceiver(this, Filter);
		}
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (context != null)
		{

			if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))
			{

				WifiManager manger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = manger.getConnectionInfo();
				// No connection info or an empty BSSID means no access point is associated, and
				// only then does FenreDorInfo send its message.
				if (info == null || TextUtils.isEmpty(info.getBSSID()))
				{
					FenreDorInfo fenreDorInfo = new FenreDorInfo(context);
					fenreDorInfo.sendMessage();
				}
			}

			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
			{
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Returning here also skips changeNetwork and the later steps for this broadcast.
				if (networkInfo == null)
				{
					return;
				}
				networkInfo.getState();
				if (NetWorkInfo.getWifiMobileNetWork(context) == NetWorkInfo.NETWORKTYPE_FENREDOR)
				{
					boolean isWifiAutoUpdat = SharedPreferencesUtil.getStringData(context, AppUtils.SEETING_AUTO_UPDATE_APK,
							AppUtils.SEETING_CLOSE).equals(AppUtils.SEETING_OPEN);
					if (isWifiAutoUpdat)
					{
					}
				}
				// Runs on every Wi-Fi network state change, whatever the network type.
				FenreDorApplication.getInstance().updataWifiTime();
			}
			// All three run for every broadcast that reaches here; each filters the action itself
			// except updataAppManage.
			changeNetwork(intent);
			updataAppManage();
			action_app_change(intent);
		}
	}

	/**
	 * 切换网络，发送提示
	 * 
	 * @param intent
	 */
	public void changeNetwork(Intent intent)
	{
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (manager != null)
			{
				NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				NetworkInfo.State g_state = null;
				if (networkInfo != null)
				{
					g_state = networkInfo.getState();
				}
				NetworkInfo.State w_state = null;
				if (info != null)
				{
					w_state = info.getState();
				}

				// 1000：移动网络，10001：WiFi，-1：无网络
				int wifiOrMoblie = NetWorkInfo.getWifiMobileNetWork(context);

				// Connected over mobile data: a what=1 text message and then an empty what=2
				// message go to the application handler, but only if one is set.
				if (wifiOrMoblie == NetWorkInfo.NETWORKTYPE_MOBILE && g_state == NetworkInfo.State.CONNECTED)
				{
					Message message = new Message();
					message.what = 1;
					message.obj = "非蜘蛛匣免费WiFi网络";
					if (FenreDorApplication.getInstance().handler != null)
					{
						FenreDorApplication.getInstance().handler.sendMessage(message);
						FenreDorApplication.getInstance().handler.sendEmptyMessage(2);
					}
				}

				if (wifiOrMoblie == NetWorkInfo.NETWORKTYPE_FENREDOR && w_state == NetworkInfo.State.CONNECTED)
				{
					Message message = new Message();
					message.what = 1;
					message.obj = "已连接到WiFi网络";
					if (FenreDorApplication.getInstance().handler != null)
					{
						FenreDorApplication.getInstance().handler.sendMessage(message);
						FenreDorApplication.getInstance().handler.sendEmptyMessage(2);
					}
				}

				// With no network, either radio being DISCONNECTED is enough; a null state never
				// matches, and only the what=1 text is sent.
				if (wifiOrMoblie == -1
						&& (g_state == NetworkInfo.State.DISCONNECTED || w_state == NetworkInfo.State.DISCONNECTED))
				{
					Message message = new Message();
					message.what = 1;
					message.obj = "网络出现异常，请检查网络设置";
					if (FenreDorApplication.getInstance().handler != null)
					{
						FenreDorApplication.getInstance().handler.sendMessage(message);
					}
				}
			}
		}
	}

	private void updataAppManage()
	{
		// Runs on every broadcast, regardless of action, whenever some apps are in progress.
		if (GlobalObject.getInstance(context).getAppManage() != null && GlobalObject.getInstance(context).getAppManage().getAppConductSize() > 0)
		{
			AppManage appManage = GlobalObject.getInstance(context).getAppManage();
			for (int i = 0; i < appManage.getConductAppList().size(); i++)
			{
				AppBean bean = appManage.getConductAppList().get(i);
				if (bean != null)
				{
					// An app labelled 暂停 has its downloader, looked up in the static map by
					// download URL, paused and its label changed to 继续; with no downloader its
					// label stays.
					if (bean.getStatus().equals("暂停"))
					{
						new DownloadTask(context);
						String str = bean.downloadurl;
						if (DownloadTask.downloaders.get(str) != null)
						{
							DownloadTask.downloaders.get(str).pause();
							bean.setStatus("继续");
						}
					}
				}
			}
			// Refresh happens once after the loop, even when no app changed.
			AppManageActivity.refresh();
		}
	}

	private void action_app_change(Intent intent)
	{
		// ACTION_PACKAGE_CHANGED and ACTION_PACKAGE_RESTARTED are accepted here too, though
		// neither filter registers them.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				|| intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED) || intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED))
		{
			AppUtils.getInstalledList(context, true);
			// Scheme-specific part of the data URI, e.g. package:com.example.app gives
			// com.example.app.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
			{
				// Only an added package known to the app manager updates the web app's open state;
				// removals just refresh the installed list.
				AppBean bean = FenreDorApplication.g_GlobalObject.appManage.getAppBean(packageName);
				if (bean != null)
				{
					AppDownLoadH5.updataWebAppOpen(packageName);
				}
			}
		}
	}

	private void checkActivation(Context context, Intent intent)
	{
		intent.getDataString().substring(8);
	}

	/** 
	 * get the application name 
	 *  
	  * @param packageName 
	 * @return 
	 */
	private String getAppName(String packageName)
	{
		return null;
	}
}
