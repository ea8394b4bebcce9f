/*
 * Base xUtils callback for portal requests. Success only logs the raw body, so subclasses call
 * super and then parse it. Failure logs the message and shows a network toast with the stored
 * context.
 */
package com.pelmerel.util;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelmerel.core.BasePager;

/**
 * 门户接口请求的回调：记下应答，失败时提示网络异常；页面在子类里处理结果
 */
public class RequestCallback extends RequestCallBack<String> {
	protected Context context;

	public RequestCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BasePager.LOG.debug("response: " + responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		BasePager.LOG.debug("request failed: " + msg);
		com.pelmerel.utils.ToastUtil.show(context, "网络抛锚了！请检查网络设置");
	}
}
