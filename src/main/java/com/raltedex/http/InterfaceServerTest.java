/*
 * Turns a request model into xUtils request parameters and sends them through a single shared
 * sender. The model's data map becomes JSON, which is encoded as Base64 or with AES and sent as
 * the "reg" query parameter next to "t=JSON". Files become multipart body parameters. Before
 * sending, a network check runs. The caller's callback is wrapped in a proxy unless the caller
 * opts out.
 */
package com.raltedex.http;

import com.raltedex.common.HttpManagerX;
import com.raltedex.constant.ApkConstant;
import com.raltedex.library.utils.SDBase64;
import com.raltedex.library.utils.SDFileUtil;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.RequestModelText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.util.netstate.TANetWorkUtil;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.GsonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Singleton; the private constructor leaves getInstance as the only way to get an instance.
 */
public class InterfaceServerTest
{
	private InterfaceServerTest()
	{
	}

	public static InterfaceServerTest getInstance()
	{
		return Holder.mInstance;
	}

	/**
	 * Loaded on the first getInstance call, so the instance is created lazily; JVM class
	 * initialisation makes the creation happen once.
	 */
	private final static class Holder
	{
		final static InterfaceServerTest mInstance = new InterfaceServerTest();
	}

	/**
	 * 向服务端发送的方法
	 * <p>
	 * 使用GET请求和默认代理的callback
	 * 
	 * @param requestModelText
	 *            请求的数据
	 * @param responseListener
	 *            回调
	 * @return 请求句柄，网络不可用时为null
	 */
	public HttpHandler<String> requestInterface(
			RequestModelText requestModelText,
			RequestCallBack<String> responseListener)
	{
		// Shortcut that uses the default HttpUtils (passed as null) and always wraps the callback
		// in the default proxy.
		return requestInterface(HttpRequest.HttpMethod.GET, requestModelText, null, true,
				responseListener);
	}

	/**
	 * 向服务端发送的方法
	 * <p>
	 * 根据isNeedProxy决定是否使用默认代理的callback
	 * 
	 * @param httpMethod
	 *            get或者post
	 * @param requestModelText
	 *            请求的数据
	 * @param httpUtils
	 *            为null时使用默认的HttpUtils
	 * @param isNeedProxy
	 *            是否使用默认代理
	 * @param responseListener
	 *            回调
	 * @return 请求句柄，网络不可用或请求数据为null时为null
	 */
	public HttpHandler<String> requestInterface(HttpRequest.HttpMethod httpMethod,
			RequestModelText requestModelText, HttpUtils httpUtils,
			boolean isNeedProxy, RequestCallBack<String> responseListener)
	{
		HttpHandler<String> requestHandler = null;
		// When offline, nothing is sent and the handler stays null.
		if (TANetWorkUtil.isNetworkAvailable(FenreDorApplication.getInstance()))
		{

			// A null model returns null without notifying the listener, unlike the offline branch.
			if (requestModelText != null)
			{
				final RequestParams requestParams = getRequestParams(requestModelText);
				RequestCallBack<String> proxy = isNeedProxy ? getDefaultProxy(
						responseListener, requestModelText) : responseListener;
				// A caller-supplied HttpUtils posts to the server API URL, while the shared
				// default posts to the text URL.
				if (httpUtils != null)
				{
					requestHandler = httpUtils.send(httpMethod,
							ApkConstant.getServerApiUrl(), requestParams,
							proxy);
				} else
				{
					requestHandler = HttpManagerX.getHttpUtils().send(
							httpMethod, ApkConstant.getTextUrl(),
							requestParams, proxy);
				}
			}
		} else
		{
			SDToast.showToast("网络不可用");
			if (responseListener != null)
			{
				// The exception is null here, so the listener gets only the message; onFinish
				// follows so cleanup code in the listener still runs.
				responseListener.onFailure(null, "网络不可用");
				responseListener.onFinish();
			}
		}
		return requestHandler;
	}

	/**
	 * 返回默认的代理，包装传入的回调
	 * 
	 * @param responseListener
	 *            被包装的回调
	 * @param requestModelText
	 *            请求的数据
	 * @return 默认代理
	 */
	private RequestCallBack<String> getDefaultProxy(
			RequestCallBack<String> responseListener,
			RequestModelText requestModelText)
	{
		return new RequestCallBackProxyTest(responseListener, requestModelText);
	}

	private void printRequestUrl(RequestParams param)
	{
	}

	/**
	 * Rebuilds a readable URL from the query parameters and forces r_type to 2. For example,
	 * reg=X, t=JSON gives base + "?&reg=X&t=JSON".
	 */
	private String getRequestUrl(RequestParams param)
	{
		StringBuilder sb = new StringBuilder(ApkConstant.getServerApiUrl()
				+ "?");
		// A null param gives just the base URL followed by "?".
		if (param != null)
		{
			List<NameValuePair> listParam = param.getQueryStringParams();
			for (NameValuePair nameValuePair : listParam)
			{
				String name = nameValuePair.getName();
				String value = nameValuePair.getValue();
				if ("r_type".equals(name))
				{
					value = String.valueOf(2);
				}
				sb.append("&").append(name).append("=").append(value);
			}
		}
		return sb.toString();
	}

	private String getAEScode(String jsonString)
	{

		AES mAes = new AES();

		byte[] mBytes = null;

		try
		{ // 转换，因为下面的加密方法要求为byte类型
			// UTF-8 bytes of the JSON feed the encryptor, which takes a byte array.
			mBytes = jsonString.getBytes("UTF8");

		} catch (Exception e)
		{

		}

		String enString = mAes.encrypt(mBytes);

		// The encrypted string's bytes in the platform charset are Base64-encoded once more.
		byte[] b = enString.getBytes();

		String finallyStr = Base64Encoder.encode(b);

		return finallyStr;

	}

	/**
	 * 返回请求参数的具体信息
	 * 
	 * @param requestModelText
	 *            请求的数据
	 * @return 请求参数
	 */
	private RequestParams getRequestParams(RequestModelText requestModelText)
	{
		RequestParams requestParams = new RequestParams();
		Map<String, Object> data = requestModelText.getData();
		Map<String, File> dataFile = requestModelText.getDataFile();
		if (data != null)
		{// 普通参数
			String requestData = null;
			String json = GsonUtils.object2JsonText(data);
			// Type 0 gives Base64 and type 4 gives AES; any other type leaves requestData null.
			switch (requestModelText.getRequestDataType())
			{
			case 0: // Base64
				requestData = SDBase64.encodeToString(json);
				break;
			case 4: // AES
				requestData = getAEScode(json);
				break;
			default:
				break;
			}

			// Added even when requestData is null, so the "reg" key is always present whenever
			// data exists.
			requestParams.addQueryStringParameter("reg", requestData);
			requestParams.addQueryStringParameter("t", "JSON");
		}
		if (dataFile != null)
		{// 文件参数
			// Each file goes into the body with a MIME type taken from the file; null entries are
			// skipped.
			for (Map.Entry<String, File> itemFile : dataFile.entrySet())
			{
				if (itemFile != null)
				{
					String key = itemFile.getKey();
					File file = itemFile.getValue();
					String mimeType = SDFileUtil.getMimeType(file);
					requestParams.addBodyParameter(key, file, mimeType);
				}
			}
		}
		printRequestUrl(requestParams);
		return requestParams;
	}
}
