/*
 * Handles WeChat SDK callbacks. onCreate and onNewIntent pass the intent to IWXAPI, which calls
 * onReq or onResp. On ERR_OK the response is read as SendAuth.Resp, and its code is sent in a
 * local "authlogin" broadcast. Every other result shows a toast. Every response branch finishes
 * the activity, and onNewIntent also finishes right after handling the intent.
 */
package com.pelmerel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.studio.jframework.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.common.BaseActivity;

/**
 * @description 微信回调入口
 * 
 */
public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	public static final String TAG = WXEntryActivity.class.getSimpleName();

	private IWXAPI api;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ID comes from LoginActivity.wxAppId, not Constants.APP_ID, and false turns off the
		// SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, LoginActivity.wxAppId, false);
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes a later getIntent return this new intent instead of the first one.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	// 事件回调 - 请求响应（用作微信向第三方应用发起请求，第三方应用处理完后的响应回调）
	@Override
	public void onReq(BaseReq baseReq) {
		LogUtils.d(TAG, baseReq.toString());
	}

	// 事件回调 - 响应（用作第三方向微信发起请求，微信处理完后的响应回调）
	@Override
	public void onResp(BaseResp baseResp) {
		String result = "";
		switch (baseResp.errCode) {
		 case BaseResp.ErrCode.ERR_OK:// 发送成功（不是登录成功）
			// Only SendAuth responses are expected here, because the cast throws for any other
			// response type.
			String code = ((SendAuth.Resp) baseResp).code;
			LogUtils.d(TAG, code);
			Intent intent = new Intent();
			intent.setAction("authlogin");
			// Sent within this app alone, so no other app can send LoginActivity a code. Receivers of
			// "authlogin" read the auth code from the "code" extra.
			intent.setPackage(getPackageName());
			intent.putExtra("code", code);
			// LocalBroadcastManager delivers only to receivers in this process.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		// Any other error code ends up here.
		default:
			result = "发送返回";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		}

	}
}
