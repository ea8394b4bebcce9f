/*
 * Registers the app with WeChat under Constants.APP_ID each time a broadcast arrives. Which
 * broadcasts arrive depends on how the receiver is registered.
 */
package com.pelmerel.wxPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * @description 微信注册广播接收者
 * 
 */
public class AppRegister extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {	
		// 将该app注册到微信
		IWXAPI wxApi = null;
		wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp(Constants.APP_ID);
	}

}
