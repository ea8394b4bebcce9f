/*
 * One test opens the message screen from the personal tab and checks the first system notice's
 * text and the length of the list. It then opens the first system notice and checks that its
 * content reaches the WebViewActivity as an intent extra, not in the loaded URL.
 */
package com.pelmerel;

import android.webkit.WebView;
import android.widget.AdapterView;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.personal.MessageActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the notices about the user's posts are listed, and a system notice opens its page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J24Test {

	@Test
	public void noticesListedAndASystemNoticeOpensItsPage() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("我的消息");
		assertTrue(d.current() instanceof MessageActivity);
		assertEquals("确实好看！", d.text("system_content"));
		// The red dot's grandparent is the list of notices, and its count of 3 is checked.
		assertEquals(3, ((AdapterView<?>) d.find("system_red_dot").getParent().getParent()).getCount());

		d.tap("系统消息");
		d.item("*", 0);
		assertTrue(d.current() instanceof WebViewActivity);
		assertTrue(d.current().getIntent().getStringExtra("imageContent").contains("积分商城上新"));
		String loaded = shadowOf((WebView) d.current().findViewById(R.id.webView_activity)).getLastLoadedUrl();
		// A null URL passes; a URL that carries the notice text fails.
		assertFalse(loaded != null && loaded.contains("积分商城上新"));
	}
}
