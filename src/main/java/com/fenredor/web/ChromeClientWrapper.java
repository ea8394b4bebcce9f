/*
 * Passes only progress and title callbacks to the wrapped client; every other WebChromeClient
 * callback keeps base-class behavior unless a subclass overrides it.
 */
package com.fenredor.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 包着另一个WebChromeClient的WebChromeClient：进度和标题交给被包的那个
 */
public class ChromeClientWrapper extends WebChromeClient {
	protected final WebChromeClient wrapped;

	public ChromeClientWrapper(WebChromeClient wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		wrapped.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		wrapped.onReceivedTitle(view, title);
	}
}
