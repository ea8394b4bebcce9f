/*
 * While signed out, the Discover tab must list a seeded article whose detail screen loads its text
 * as HTML data. The municipal entry must open the web screen with a region URL. From the home tab,
 * the news-more link opens the by-type list, which shows other articles until the 生活 type is
 * tapped.
 */
package com.pelmerel;

import android.webkit.WebView;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.discover.NewsDetailActivity;
import com.pelmerel.activity.discover.NewsListTypeActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the Discover tab lists the news, an article opens with its content, news by type, the municipal page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J14Test {

	@Test
	public void discoverTabNewsArticleTypesAndMunicipalPage() {
		Driver d = TestApp.start(MainActivity.class, null);
		d.tap("main_rb4");
		assertTrue(d.screen().contains("新能源车充电桩再添千个"));
		d.tap("本月天气：多雷阵雨");
		// Exact class, not instanceof, so a subclass would fail.
		assertEquals(NewsDetailActivity.class, d.current().getClass());
		WebView article = (WebView) d.current().findViewById(R.id.webview_news);
		// The article is loaded with loadDataWithBaseURL, so its last data is searched.
		assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("本月天气：多雷阵雨。详细内容见正文。"));
		d.back();
		d.tap("discover_goverment");
		assertEquals(WebViewActivity.class, d.current().getClass());
		assertTrue(d.current().getIntent().getStringExtra("imageContent").endsWith("name=gov-440300"));
		d.back();
		d.tap("main_rb1");
		d.tap("tv_news_more");
		assertEquals(NewsListTypeActivity.class, d.current().getClass());
		String screen = d.screen();
		assertTrue(screen, screen.contains("本地") && screen.contains("优惠") && screen.contains("周边游：三条亲子徒步线路"));
		// The charging article belongs to 生活, so it must be absent before that type is chosen.
		assertFalse(screen, screen.contains("新能源车充电桩再添千个"));
		d.tap("生活");
		screen = d.screen();
		assertTrue(screen, screen.contains("新能源车充电桩再添千个"));
		assertFalse(screen, screen.contains("周边游：三条亲子徒步线路"));
	}
}
