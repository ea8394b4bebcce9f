// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler). Neither the Weibo app nor
// Weibo's servers can be reached from this device: authorize() answers, later on the main looper,
// with a WeiboException, as UsersAPI does.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("{\"error\":\"network unreachable\",\"error_code\":\"10001\"}"));
			}
		});
	}

	/** No sign-in screen was started, so no result comes back to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
