/*
 * Posts a HANDLER_DISZZXWIFI message with the "not connected" text to the application-wide
 * handler. updataWifiTime starts a server request for wifi time through a WifiTimer built with
 * needTimer false.
 */
package com.pelmerel.wifi;

import android.content.Context;
import android.os.Message;

import com.pelmerel.application.FenreDorApplication;

import java.util.Map;

/**
 * @description ZZXWifi网络状态相关操作
 * 
 */
public class FenreDorInfo {
	private Context mContext;
	//消息类型 - 当前ZZXWifi网络连接断开了
	public final static int HANDLER_DISZZXWIFI = 8;
	
	public FenreDorInfo(Context context) {
		mContext = context;
	}
	
	/**
	 * 给ApplicationHandler发送消息 - WIFI已经断开
	 */
	public void sendMessage() {
		// 发送消息
		Message msg = new Message();
		// The application handler can branch on this value.
		msg.what = HANDLER_DISZZXWIFI;
		msg.obj = "wifi网络未连接，请联网再试";
		FenreDorApplication.getInstance().
		handler.sendMessage(msg);
	}
	
	/**
	 * 通过网络请求 - 更新当前ZZXWifi网络计时器
	 * @param actionId 网络请求所需参数
	 * @param paramsData
	 */
	public void updataWifiTime(String actionId,
			Map<String, String> paramsData) {
		// With false, the reply is only formatted and no countdown thread starts.
		WifiTimer localCount = new WifiTimer(mContext, false);
		localCount.GetWifiTimeFromServer(actionId, paramsData);
	}
}
