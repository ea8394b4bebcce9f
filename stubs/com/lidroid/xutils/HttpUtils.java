// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves. send() hands the
// request to a Volley queue of its own (Volley's HttpURLConnection stack honours the JVM's proxy
// properties) and reports to the callback on the main thread: onStart, then onSuccess or onFailure,
// then onFinish.
package com.lidroid.xutils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HttpUtils {

	private static RequestQueue sQueue;

	private static synchronized RequestQueue queue() {
		if (sQueue == null) {
			sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			sQueue.start();
		}
		return sQueue;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		params = params == null ? new RequestParams() : params;
		final boolean post = method == HttpMethod.POST;
		String query = URLEncodedUtils.format(post ? params.getQueryStringParams() : params.getAllStringParams(), "UTF-8");
		String uri = query.isEmpty() ? url : url + (url.contains("?") ? '&' : '?') + query;
		final HttpEntity body = post ? params.getEntity() : null;
		if (callBack != null) {
			callBack.onStart();
		}
		Request<String> request = new Request<String>(post ? Request.Method.POST : Request.Method.GET, uri,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (callBack != null) {
							HttpException e = new HttpException(error);
							callBack.onFailure(e, e.getMessage());
							callBack.onFinish();
						}
					}
				}) {
			@Override
			public String getBodyContentType() {
				return body == null ? super.getBodyContentType() : body.getContentType().getValue();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				if (body == null) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					body.writeTo(out);
				} catch (IOException e) {
					throw new AuthFailureError(e.getMessage());
				}
				return out.toByteArray();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
			}

			@Override
			protected void deliverResponse(String response) {
				if (callBack != null) {
					callBack.onSuccess((ResponseInfo<T>) new ResponseInfo<String>(response));
					callBack.onFinish();
				}
			}
		};
		// No retry: a POST that reached the server is not sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * 4, 0, 1f));
		queue().add(request);
		return new HttpHandler<T>();
	}
}
