/*
 * Builds a request URL from a module/method name with makeBaseUrl and sends the parameter map
 * through a new zzxRequest. The overloads differ only in whether a retry count is passed and
 * whether the caller supplies the PerferHelper; otherwise a new PerferHelper keyed by
 * module_method is used. In every overload the same map goes both to the constructor and to
 * sendRequest.
 */
package com.pelmerel.network;

import android.content.Context;

import com.studio.jframework.utils.LogUtils;
import com.pelmerel.common.PerferHelper;

import java.util.Map;

public class DataHelper extends BaseHelper {

	public static void requestData(Context context, String module_method, Map<String, String> params) {
		String strUrl = makeBaseUrl(module_method);
		// params carry the session id and app token, so only the URL is logged
		LogUtils.d("DataHelper", strUrl);
		new zzxRequest(context, params, strUrl, new PerferHelper(module_method)).sendRequest(params);
	}

	/**
	 * Passes retryCount through to zzxRequest, and unlike the first overload it logs nothing.
	 */
	public static void requestData(Context context, String module_method, Map<String, String> requst, int retryCount) {
		String strUrl = makeBaseUrl(module_method);
		new zzxRequest(context, requst, strUrl, retryCount, new PerferHelper(module_method)).sendRequest(requst);
	}

	/**
	 * The caller's PerferHelper replaces the default one that is keyed by module_method.
	 */
	public static void requestData(Context context, String module_method,
								   Map<String, String> requst, PerferHelper listner) {
		String strUrl = makeBaseUrl(module_method);
		new zzxRequest(context, requst, strUrl, listner).sendRequest(requst);
	}

}
