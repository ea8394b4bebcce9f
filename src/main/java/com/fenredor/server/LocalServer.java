/*
 * Derives the local server host from the Wi-Fi DHCP gateway and keeps a per-install device id.
 * isAvailable is true only when a nonzero gateway is reported. getUuid makes a random UUID on the
 * first call, stores it under "uuid" and returns the stored value afterwards.
 */
package com.fenredor.server;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.fenredor.map.MapApplication;
import com.pelmerel.utils.SharedPreferencesUtil;

import java.util.UUID;

/**
 * 路由器上的本地服务：连着WiFi时就是网关，安装包可从它的8000端口下载
 */
public class LocalServer {

	public static boolean isAvailable() {
		return !getHost().equals("");
	}

	/** 网关地址，没连WiFi时为"" */
	public static String getHost() {
		WifiManager wifi = (WifiManager) MapApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
		if (dhcp == null || dhcp.gateway == 0) {
			return "";
		}
		// formatIpAddress turns the DhcpInfo integer into dotted form.
		return Formatter.formatIpAddress(dhcp.gateway);
	}

	/** 本机的设备标识，第一次取时生成并保存 */
	public static String getUuid(Context context) {
		String uuid = SharedPreferencesUtil.getStringData(context, "uuid", "");
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			SharedPreferencesUtil.saveStringData(context, "uuid", uuid);
		}
		return uuid;
	}
}
