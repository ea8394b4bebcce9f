/*
 * Portal page that shows a map web page in a JavaScript-enabled WebView. The constructor keeps the
 * URL and stores the query in a static field. initView builds the WebView and initData loads the
 * URL, so initView must run first.
 */
package com.pelmerel.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmerel.core.BasePager;

/**
 * 地图页：在WebView里打开地图网页（起点、商家地址和坐标在url里）
 */
public class MapPage extends BasePager {
	/** 地图里正在查的内容，返回键先清掉它 */
	public static String currentQuery = "";

	public WebView webView;
	private final String url;

	public MapPage(Context context, String url, String zoom, String query, String shopId, String otherType) {
		super(context);
		this.url = url;
		this.tag = "MapPage";
		// A null query is stored as an empty string, so readers can use it without a null check.
		currentQuery = query == null ? "" : query;
	}

	public static void clearQuery() {
		currentQuery = "";
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View initView() {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		view = webView;
		return view;
	}

	@Override
	public void initData() {
		webView.loadUrl(url);
	}
}
