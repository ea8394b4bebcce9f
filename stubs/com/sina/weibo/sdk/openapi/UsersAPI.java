// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.UsersAPI). Weibo's servers cannot be
// reached from this device: show() answers, later on the main looper, with a WeiboException
// whose message is Weibo's JSON error form.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("{\"error\":\"network unreachable\",\"error_code\":\"10001\"}"));
			}
		});
	}
}
