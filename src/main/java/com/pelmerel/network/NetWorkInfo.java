/*
 * Classifies the device's active connection, read from ConnectivityManager.getActiveNetworkInfo,
 * in three ways: getNetWorkType returns a label string, splitting Wi-Fi through
 * HttpServiceUtil.isConnectedFenredor and mobile by radio subtype into 2G, 3G or 4G;
 * getWifiMobileNetWork returns one of the int codes; isNetworkConnected returns whether the active
 * network is connected. Every method asks the system service afresh on each call, so the class
 * keeps no state and its methods can be called in any order.
 */
package com.pelmerel.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenredor.webservice.HttpServiceUtil;

/**
 * 获取当前网络类型
 */
public class NetWorkInfo {

    /** NONE */
    public static final int NETWORKTYPE_NONE = -1;
    /** WIFI */
    public static final int NETWORKTYPE_FENREDOR = 10001;
    /** MOBILE */
    public static final int NETWORKTYPE_MOBILE = 1000;
    /** NONE */
	public static final String NETWORKTYPE_INVALID = "NONE";
    /** WIFI */
	public static final String NETWORKTYPE_WIFI = "fenredor";
    /** 其他的WIFI */
	public static final String NETWORKTYPE_OTHERWIFI = "otherWifi";
	/** 2G */
	public static final String NETWORKTYPE_2G = "2G";
	/** 3G */
	public static final String NETWORKTYPE_3G = "3G";
	/** 4G */
	public static final String NETWORKTYPE_4G = "4G";

	/**
	 * 获取当前的网络类型
	 * @param context
	 * @return    
	 */
	@SuppressWarnings("deprecation")
	public static String getNetWorkType(Context context) {
		String strNetworkType = NETWORKTYPE_INVALID; // 默认为无网络
		
		// The service is looked up again on every call and cast to ConnectivityManager, so the
		// answer reflects the connection at this moment.
		ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; both branches below test
        // for null, so that case keeps the "NONE" default.
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        	// Wi-Fi is split by HttpServiceUtil.isConnectedFenredor. Any other Wi-Fi network
        	// reports "otherWifi".
        	if (HttpServiceUtil.isConnectedFenredor(context)) {
        		strNetworkType = NETWORKTYPE_WIFI;
        	} else {
        		strNetworkType = NETWORKTYPE_OTHERWIFI;
        	}
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        	// getSubtype gives a TelephonyManager NETWORK_TYPE_* value; the three lists are tested
        	// in order, and a subtype found in none of them, such as NETWORK_TYPE_UNKNOWN, leaves
        	// the result "NONE" even though a mobile network is active.
        	int networkType = networkInfo.getSubtype();

        	// For example a phone on EDGE reports NETWORK_TYPE_EDGE and gets "2G".
        	if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
        	        || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
        	        || networkType == TelephonyManager.NETWORK_TYPE_GPRS
        	        || networkType == TelephonyManager.NETWORK_TYPE_EDGE
        	        || networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
				strNetworkType = NETWORKTYPE_2G;
			} else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS // 3G
			        || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
			        || networkType == TelephonyManager.NETWORK_TYPE_EHRPD
			        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
			        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
			        || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
			        || networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
				// UMTS or HSPA, for example, end here as "3G".
				strNetworkType = NETWORKTYPE_3G;
			} else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP // 4G
			        || networkType == TelephonyManager.NETWORK_TYPE_LTE
			        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
			        || networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
				// LTE, for example, ends here as "4G".
				strNetworkType = NETWORKTYPE_4G;
			}
        }
		// Besides the no-network case, any active type other than Wi-Fi or mobile, such as
		// ethernet or bluetooth, also returns "NONE".
		return strNetworkType;
	}

	/**
     * 返回当前的网络类型
     * @param context
     * @return    
     */
    public static int getWifiMobileNetWork(Context context) {
        // Any Wi-Fi network gives NETWORKTYPE_FENREDOR here. Unlike getNetWorkType, this method
        // does not call isConnectedFenredor. No active network gives -1.
        int returnType = NETWORKTYPE_NONE;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            returnType = NETWORKTYPE_FENREDOR;
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only TYPE_MOBILE yields 1000; an active network of any other type, such as ethernet,
            // also stays at -1.
            returnType = NETWORKTYPE_MOBILE;
        }
        return returnType;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // Unlike the other two methods this ignores the connection type and checks isConnected, so
        // a network that is active but still connecting returns false, while any connected type
        // returns true.
        return networkInfo != null && networkInfo.isConnected();
    }
}
