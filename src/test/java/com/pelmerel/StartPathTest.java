/*
 * One test runs a first open from the launcher with a location error set. It waits out the splash,
 * taps through three guide pages and filters the city list down to one city. It then checks the
 * saved city and city code, each tab's page index, that all four fragments have views, the
 * signed-out label, and the app token and push token the backend recorded.
 */
package com.pelmerel;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenredor.activity.GuideActivity;
import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.WelcomeActivity;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.start.Driver;
import com.pelmerel.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start path on a first open without a location fix: splash, guide, city picker (shipped cities),
 * then the main screen with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartPathTest {

	@After
	public void deviceBack() {
		// System properties are JVM-wide and the tests share one JVM, so the error is cleared for
		// the tests that follow.
		System.clearProperty("device.location.error");
	}

	@Test
	public void firstOpenGoesFromSplashThroughGuideAndCityPickerToTheTabs() {
		// The property is set before Driver.launch so it is in place from the app's start.
		System.setProperty("device.location.error", "12");
		Driver d = Driver.launch();
		assertTrue(d.current() instanceof WelcomeActivity);

		// waitMs moves the app's clock by 3200 ms; the clock otherwise stands still, so the
		// splash's delayed step would never run.
		d.waitMs(3200);
		assertTrue(d.current() instanceof GuideActivity);
		d.tap("start_guide_one_text");
		// Tapping the first guide text turns the pager from page 0 to page 1.
		assertEquals(1, ((ViewPager) d.find("guide_pager")).getCurrentItem());
		d.tap("start_guide_two_text");
		d.tap("start_guide_three_text");

		assertTrue(d.current() instanceof LocationActivity);
		// The unfiltered list holds 8 cities; "guang" leaves one row, and position 0 is clicked.
		assertEquals(8, ((ListView) d.find("country_lvcountry")).getCount());
		d.type("filter_edit", "guang");
		assertEquals(1, ((ListView) d.find("country_lvcountry")).getCount());
		d.item("country_lvcountry", 0);

		assertTrue(d.current() instanceof MainActivity);
		assertEquals("广州市", SharedPreferencesUtil.getStringData(d.app(), "user_city", ""));
		assertEquals("440100", SharedPreferencesUtil.getStringData(d.app(), "citycode", ""));
		// The four buttons tapped in order must select pages 0 to 3, so page i follows button i.
		String[] tabs = { "main_rb1", "main_rb2", "main_rb4", "main_rb5" };
		for (int i = 0; i < tabs.length; i++) {
			d.tap(tabs[i]);
			assertEquals(i, ((ViewPager) d.find("main_content")).getCurrentItem());
		}
		List<Fragment> fragments = ((MainActivity) d.current()).getSupportFragmentManager().getFragments();
		assertEquals(4, fragments.size());
		for (Fragment f : fragments) {
			// The fragment's class name is the failure message, naming the page that has no view.
			assertNotNull(f.getClass().getSimpleName(), f.getView());
		}
		assertEquals("点击登录", d.text("personal_nick_name"));

		// the Application asked the server for its app token and keeps the one it got
		List<JsonObject> tokens = d.backend.state.list("appTokens");
		// The newest appTokens record is the one compared with the token the Application keeps.
		assertEquals(tokens.get(tokens.size() - 1).get("token").getAsString(),
				FenreDorApplication.g_GlobalObject.mAppTokenStr);
		// the main screen sent the push service's client id
		assertNotNull(d.backend.state.find("pushTokens", "pushToken", standin.Push.CLIENT_ID));
	}
}
