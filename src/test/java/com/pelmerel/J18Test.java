/*
 * Logs in, opens the first seeded mall goods, raises the quantity to 2 in the buy dialog and goes
 * to the order page, which shows user 1's default address. Submitting must reach the cashier with
 * the server's amount. It must also store an ec order with the goods, the address and the stock
 * change.
 */
package com.pelmerel;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.discover.CommitOrderActivity;
import com.pelmerel.activity.discover.ShopDetailActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18: a goods item of the shopping mall bought twice over reaches the cashier with the amount the server computed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J18Test {

	@Test
	public void goodsBoughtTwiceOverReachTheCashier() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb4");
		d.tap("discover_shopping");
		d.tap("高山有机大米");
		assertTrue(d.current() instanceof ShopDetailActivity);
		d.tap("shop_buy_now");
		d.tap("dialog_plus");
		assertEquals("2", d.text("dialog_quantity"));
		d.tap("dialog_shop_buy_now");
		assertTrue(d.current() instanceof CommitOrderActivity);
		ListView goods = (ListView) d.find("recipe_list");
		// getView is called directly, with no recycled view, to build row 0 and check that its
		// price field is hidden.
		assertEquals(View.INVISIBLE, goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_price_ec).getVisibility());
		assertEquals("广东省深圳市福田区福华三路100号", d.text("order_location"));
		d.tap("commit_order_btn");
		assertTrue(d.current() instanceof PaymentActivity);
		assertEquals(118.0, d.current().getIntent().getDoubleExtra("money", 0), 0.001);
		JsonObject order = d.backend.state.find("orders", "kind", "ec");
		assertEquals("118.00", State.str(order, "tradeMoney"));
		// Same id,quantity; format: goods 11, quantity 2.
		assertEquals("11,2;", State.str(order, "goodsList"));
		assertEquals("广东省深圳市福田区福华三路100号", State.str(order, "address"));
		JsonObject format = d.backend.state.list("ecGoods").get(0).getAsJsonArray("format").get(0).getAsJsonObject();
		// After the order, the first format of the first goods record counts 28.
		assertEquals(28, format.get("count").getAsInt());
	}
}
