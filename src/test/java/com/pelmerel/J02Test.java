/*
 * Robolectric tests of the home tab and the function web page. They drive screens through Driver
 * and read list rows and WebView shadow state.
 */
package com.pelmerel;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.FunctionActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.beans.LocalLifeBean;
import com.pelmerel.start.Driver;
import com.studio.jframework.widget.listview.UltimateListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: the home tab shows two news items and lists the city's shops nearest first; a shop opens its page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J02Test {

	@Test
	public void homeTabListsNearbyShopsOfTheCity() {
		Driver d = TestApp.start(MainActivity.class, null);
		// The home tab's news header must show this weather item.
		assertTrue(d.screen().contains("本月天气：多雷阵雨"));
		ListView list = ((UltimateListView) d.find("lv_home_fragment")).getListView();
		List<String> shops = new ArrayList<String>();
		// Rows are read from just after the header views, so only shop items are collected.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			shops.add(((LocalLifeBean.Data) list.getItemAtPosition(i)).shopName);
		}
		// the ten nearest of the twelve shops of 深圳市 (天河茶餐厅 is in 广州市), the nearest first
		assertEquals(10, shops.size());
		assertEquals("老广早茶", shops.get(0));
		assertTrue(!shops.contains("天河茶餐厅"));
		// Scrolls the first shop row, past the headers, into place before tapping it by its text.
		list.setSelection(list.getHeaderViewsCount());
		d.settle();
		d.tap("老广早茶");
		assertEquals(MerchantDetailActivity.class, d.current().getClass());
		// The detail page receives the shop id as a string extra.
		assertEquals("4", d.current().getIntent().getStringExtra("idLbsShopInfo"));
	}

	@Test
	public void theActivityPageAloneIsHandedTheUserParams() {
		String page = "http://api.app.example/h5/activity.html";
		Driver d = TestApp.signedIn(FunctionActivity.class, new Intent().putExtra("function_url", page));
		d.waitMs(500);
		WebView web = (WebView) d.current().findViewById(R.id.function_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A foreign URL is finished first, so the null check runs before any script could have
		// been evaluated for the activity page.
		client.onPageFinished(web, "http://news.other.example/story.html");
		assertNull(shadowOf(web).getLastEvaluatedJavascript());
		client.onPageFinished(web, page);
		// Only the prefix is checked, because the parameters that follow depend on the signed-in
		// user.
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("setUserParams('"));
	}
}
