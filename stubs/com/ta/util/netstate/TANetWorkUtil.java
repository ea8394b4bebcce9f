// Stand-in for ThinkAndroid's TANetWorkUtil (com.ta.util.netstate, no registry serves it): whether
// the device has a connected network, as the ConnectivityManager tells.
package com.ta.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class TANetWorkUtil {

	private TANetWorkUtil() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
