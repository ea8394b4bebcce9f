/*
 * One test starts the app signed out and switches Wi-Fi on and then off through Wifi.set. It
 * checks the toasts, the backend's apSessions, and the latest wifiLogins record with its access
 * point MAC, phone MAC and time sent.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.start.Driver;
import com.pelmerel.start.Wifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26: on the operator's Wi-Fi the app logs in to the access point and authenticates on the portal, and is sent the Wi-Fi time left; leaving is told. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J26Test {

	@Test
	public void joinAuthenticatesAndLeaveIsTold() {
		Driver d = TestApp.start(MainActivity.class, null);
		Backend backend = d.backend;
		// The list starts empty, so any login found later comes from this join.
		assertTrue(backend.state.list("wifiLogins").isEmpty());

		Wifi.set(d, true);
		assertTrue(ShadowToast.showedToast("已连接到WiFi网络"));
		assertFalse(backend.state.list("apSessions").isEmpty());
		List<JsonObject> logins = backend.state.list("wifiLogins");
		assertFalse(logins.isEmpty());
		// The newest record, the last in the list, is the one this join made.
		JsonObject login = logins.get(logins.size() - 1);
		assertEquals(Wifi.BSSID, State.str(login, "wlanapmac"));
		assertEquals(Wifi.PHONE_MAC, State.str(login, "wlanusermac"));
		assertEquals("120", State.str(login, "wifiTimeSent"));

		Wifi.set(d, false);
		assertTrue(ShadowToast.showedToast("wifi网络未连接，请联网再试"));
		// showedToast looks at every toast shown, not only the latest, so both messages after
		// leaving can be checked.
		assertTrue(ShadowToast.showedToast("网络出现异常，请检查网络设置"));
	}
}
