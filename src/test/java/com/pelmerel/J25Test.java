/*
 * One test claims the prize at list position 2 to an address picked by its text. It then checks
 * the backend's prize record 1 and the address on the record screen.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.personal.PersonPrizeActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: a prize is claimed to the address the user picks, and its record shows that address. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J25Test {

	@Test
	public void prizeClaimedToAnAddress() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("我的奖品");
		d.item("*", 2);
		assertEquals("我要兑换", d.text("tv_diujiang_prize"));
		d.tap("tv_diujiang_prize");
		// find falls back to a view's text, so the address row is tapped by its wording.
		d.tap("广东省深圳市南山区科技园南区8栋");
		assertTrue(d.current() instanceof PersonPrizeActivity);
		JsonObject prize = d.backend.state.find("prizes", "idLtyPrizeRecord", "1");
		assertEquals("已兑换", State.str(prize, "isExchange"));
		assertEquals("广东省深圳市南山区科技园南区8栋", State.str(prize, "address"));

		// The same row opened again now offers the record instead of the claim.
		d.item("*", 2);
		assertEquals("兑换记录", d.text("tv_diujiang_prize"));
		d.tap("tv_diujiang_prize");
		assertEquals("广东省深圳市南山区科技园南区8栋", d.text("tv_address_prize_record"));
	}
}
