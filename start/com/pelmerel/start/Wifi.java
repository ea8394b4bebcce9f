package com.pelmerel.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device joining or leaving the operator's Wi-Fi (SSID ZZXWiFi; the app knows its access points by
 * the BSSID's first three bytes, 84:82:F4: HttpServiceUtil.isConnectedFenredor). Sets Robolectric's
 * Wi-Fi and connectivity managers, then sends the broadcasts a device sends (sticky, as Android's are).
 * Leaving leaves the device with no network.
 */
public class Wifi {

	public static final String SSID = "ZZXWiFi";
	public static final String BSSID = "84:82:F4:05:52:92";
	public static final String PHONE_MAC = "A0:86:C6:12:34:56";

	public static void set(Driver d, boolean join) {
		Context app = d.app();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(PHONE_MAC);
		if (join) {
			shadowOf(info).setSSID(SSID);
			shadowOf(info).setBSSID(BSSID);
		}
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo.State state = join ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(join ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(join ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		app.sendStickyBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) (join ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED)));
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !join));
		// the app's time passes as with any act (the ad picture it fetches is handed over 100 ms later)
		d.waitMs(Driver.ACT_MS);
	}
}
