// Stand-in for xUtils 2's HttpHandler: the handle HttpUtils.send returns for a request under way;
// cancel() stops it, so that its callback hears nothing more.
package com.lidroid.xutils.http;

import com.android.volley.Request;

public class HttpHandler<T> {

	private final Request<?> request;

	public HttpHandler(Request<?> request) {
		this.request = request;
	}

	public void cancel() {
		request.cancel();
	}
}
