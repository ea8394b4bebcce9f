/*
 * Logs in with 1200 points and exchanges a 10元话费 gift, giving a phone number as its content. It
 * then tries a gift beyond the remaining balance with a QQ number, which must be refused. The
 * balance is checked on the mall screen and in the backend account, and the history screen shows
 * the spend.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.discover.PointsMallActivity;
import com.pelmerel.activity.discover.PointsMallDetailActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: a gift exchanged for points lowers the balance by its price and is recorded; one beyond the balance is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J17Test {

	@Test
	public void giftExchangedWithinTheBalanceAndRefusedBeyondIt() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb4");
		d.tap("discover_points_mall");
		assertTrue(d.current() instanceof PointsMallActivity);
		assertEquals("1200", d.text("user_points"));

		d.tap("10元话费");
		assertTrue(d.current() instanceof PointsMallDetailActivity);
		d.tap("detail_exchange");
		d.type("dialog_exchange_content", "13900001111");
		d.tap("dialog_exchange_confirm");
		assertTrue(d.current() instanceof PointsMallActivity);
		// 1200 - 500 = 700; the 500 matches the cost the history shows below.
		assertEquals("700", d.text("user_points"));
		List<JsonObject> mine = d.backend.state.where("pointsExchanges", "userId", "1");
		assertEquals(1, mine.size());
		assertEquals("10元话费", State.str(mine.get(0), "giftName"));
		assertEquals("13900001111", State.str(mine.get(0), "content"));

		d.tap("视频会员月卡");
		d.tap("detail_exchange");
		d.type("dialog_exchange_content", "123456789");
		d.tap("dialog_exchange_confirm");
		assertEquals("积分不足哦，不能兑换，去挣点积分！", ShadowToast.getTextOfLatestToast());
		// The refused exchange also leaves the server balance at 700.
		assertEquals("700", State.str(d.backend.state.find("pointAccounts", "userId", "1"), "points"));
		// back() leaves the gift detail for the mall screen, where the history link is.
		d.back();

		d.tap("point_history");
		assertEquals("10元话费，消耗500积分", d.text("points_exchange_description"));
	}
}
