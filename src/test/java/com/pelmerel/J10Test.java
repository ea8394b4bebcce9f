/*
 * Logs in on shop 1, adds one dish from the menu list and two of 米饭 from its popup, then submits
 * the order. The totals are checked on screen, in the stored order and at the cashier. The popup
 * is closed before the counters are read.
 */
package com.pelmerel;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelmerel.activity.locallife.DialogFoodActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.OrderDishesActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.activity.locallife.SubmitOrderActivity;
import com.pelmerel.start.Driver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: two dishes, one added in the list and one in its detail popup, make an order priced by the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J10Test {

	@Test
	public void twoDishesMakeAnOrder() {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "1"));
		d.tap("看菜点菜");
		assertTrue(d.current() instanceof OrderDishesActivity);
		d.tap("btn_add");
		d.tap("主食");
		d.tap("米饭");
		assertTrue(d.current() instanceof DialogFoodActivity);
		// Two taps put two of this dish in the cart.
		d.tap("btn_add_food");
		d.tap("btn_add_food");
		d.tap("iv_colse_food");
		// 3份 counts the one listed dish plus the two from the popup.
		assertEquals("3份", d.text("tv_count_dishes"));
		assertEquals("¥62.00", d.text("tv_total_dishes"));

		d.tap("选好了");
		assertTrue(d.current() instanceof SubmitOrderActivity);
		d.tap("tv_submit_order");
		assertTrue(d.current() instanceof PaymentActivity);
		List<JsonObject> orders = d.backend.state.list("orders");
		// The last order in state is the one this submit created.
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("dishes", State.str(order, "kind"));
		// Same id,quantity; pairs: count 1 for the listed dish and 2 for the popup dish, adding up
		// to the 3份 above.
		assertEquals("1,1;3,2;", State.str(order, "goodsList"));
		assertEquals("62.00", State.str(order, "tradeMoney"));
		assertEquals("¥62.0", d.text("tv_money_pay"));
	}
}
