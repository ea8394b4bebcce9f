/*
 * Sits between the HTTP layer and the caller's callback, forwarding start, finish and failure
 * unchanged after showing the failure message as a toast. On success it first checks that the body
 * parses as BaseActModel. It then lets an SDRequestCallBack fill its actModel before that
 * callback's onSuccess runs.
 */
package com.raltedex.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.BaseActModel;
import com.raltedex.model.RequestModelText;
import com.pelmerel.common.GsonUtils;

/**
 * 默认代理：把结果转给原回调。原回调是SDRequestCallBack时先解析出actModel，解析不了按失败处理；
 * 服务端返回的提示info不为空时弹出
 */
public class RequestCallBackProxyTest extends RequestCallBack<String>
{
	private final RequestCallBack<String> mOriginalCallBack;
	private final RequestModelText mRequestModel;

	public RequestCallBackProxyTest(RequestCallBack<String> originalCallBack, RequestModelText requestModel)
	{
		mOriginalCallBack = originalCallBack;
		mRequestModel = requestModel;
	}

	@Override
	public void onStart()
	{
		if (mOriginalCallBack != null)
		{
			mOriginalCallBack.onStart();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		BaseActModel base = GsonUtils.json2Bean(responseInfo.result, BaseActModel.class);
		if (base == null)
		{
			// An unparseable body goes down the failure path with a null exception and a toasted
			// message naming the request's ctl. The caller's onSuccess is skipped.
			onFailure(null, "数据解析失败：" + mRequestModel.getData().get("ctl"));
			return;
		}
		if (base.getInfo() != null && base.getInfo().length() > 0)
		{
			SDToast.showToast(base.getInfo());
		}
		// Parsing must come before the forwarded onSuccess, which reads actModel.
		if (mOriginalCallBack instanceof SDRequestCallBack)
		{
			((SDRequestCallBack<?>) mOriginalCallBack).parseActModel(responseInfo.result);
		}
		if (mOriginalCallBack != null)
		{
			mOriginalCallBack.onSuccess(responseInfo);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		SDToast.showToast(msg);
		if (mOriginalCallBack != null)
		{
			mOriginalCallBack.onFailure(error, msg);
		}
	}

	@Override
	public void onFinish()
	{
		if (mOriginalCallBack != null)
		{
			mOriginalCallBack.onFinish();
		}
	}
}
