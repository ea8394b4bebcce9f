/*
 * On each start command the service checks whether the phone is on the expected network. If it is,
 * it sends an authentication request with the device MAC and the access point BSSID, both
 * upper-cased. A response with status 1 starts a WifiTimer that fetches the time from the user
 * module and counts it locally; destroying the service stops that count. START_NOT_STICKY means
 * the system does not restart the service after killing it, so it only runs again when started
 * again.
 */
package com.pelmerel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.fenredor.webservice.HttpServiceUtil;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.common.Constant;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.zzxRequest;
import com.pelmerel.wifi.WifiTimer;

import java.util.Map;

/**
 * 连接蜘蛛匣WiFi的服务：手机连上蜘蛛匣的AP后，用本机和AP的MAC到认证接口认证，
 * 认证通过后从服务器取WiFi时长并在后台本地计时；服务停止时计时也停止。
 * MainActivity在网络变化后（FenreDorApplication的广播）重启本服务。
 */
public class ConnectFENREDORService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (HttpServiceUtil.isConnectedFenredor(this)) {
			attestation();
		}
		return START_NOT_STICKY;
	}

	/**
	 * WiFi认证：wlanusermac 本机MAC，wlanapmac 所连AP的MAC
	 */
	private void attestation() {
		WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// The same map, with the three extra keys added here, is passed both to the request
		// constructor and to sendRequest.
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("wlanusermac", info.getMacAddress().toUpperCase());
		params.put("wlanapmac", info.getBSSID().toUpperCase());
		params.put("client", "android_apk");
		new zzxRequest(this, params, Constant.WIFI_ATTESTATION, new PerferHelper(Constant.WIFI_ATTESTATION) {
			@Override
			public void succeed(String data) {
				BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
				// Any other status, an unparsable body or a failed call leaves the timer
				// untouched.
				if (bean != null && bean.status == 1) {
					// 认证通过，取WiFi时长并本地计时
					new WifiTimer(ConnectFENREDORService.this, true).GetWifiTimeFromServer(
							Constant.module_user + "/getWifiTime",
							FenreDorApplication.g_GlobalObject.getCommomParams());
				}
			}

			@Override
			public void failed(String data) {
			}
		}).sendRequest(params);
	}

	@Override
	public void onDestroy() {
		// Stops the static count that a successful authentication started.
		WifiTimer.stopCountTime();
		super.onDestroy();
	}
}
