// Stand-in for xUtils 2's HttpHandler: the handle HttpUtils.send returns for a request under way.
// The app only keeps it, so it holds nothing.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
