/*
 * Logs in and opens two web screens from the main screen, checking the URL each loads from the
 * backend's web host. On the ticket page the test fires onPageFinished itself. That makes the app
 * run a script passing its token and the first stored session id. The test then sends the page's
 * login call and expects the login screen.
 */
package com.pelmerel;

import android.webkit.WebView;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.WebKuaiDiActivity;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the express page opens in its web view; a ticket page gets the app token and session and calls the app to log in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J13Test {

	@Test
	public void webPagesOpenWithTheServersUrlsAndTheSession() throws Exception {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("查收快递");
		assertTrue(d.current() instanceof WebKuaiDiActivity);
		assertEquals("http://web.appserver.example/page?name=express",
				shadowOf((WebView) d.current().findViewById(R.id.webView_activity)).getLastLoadedUrl());

		// back() returns to the main screen so the ticket entry can be tapped.
		d.back();
		d.tap("火车票");
		assertTrue(d.current() instanceof WebViewActivity);
		WebView page = (WebView) d.current().findViewById(R.id.webView_activity);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("http://web.appserver.example/page?name=train", url);
		// Robolectric's WebView does not load pages, so page-finished is called by hand to reach
		// the app's script call.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		String session = State.str(d.backend.state.list("sessions").get(0), "sessionId");
		// The third argument, zzx, is matched as it stands.
		assertEquals("setUserParams('" + FenreDorApplication.g_GlobalObject.mAppTokenStr + "','" + session + "','zzx')",
				shadowOf(page).getLastEvaluatedJavascript());
		d.web("login");
		assertTrue(d.current() instanceof LoginActivity);
	}
}
