/*
 * Two tests on the quick-pay screen of shop 2. The first refuses an empty amount, then types 120
 * and checks the payable, the new order and the cashier, where WeChat Pay stops at a toast. The
 * second checks that an amount typed with no leading zero is parsed.
 */
package com.pelmerel;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelmerel.activity.locallife.CommitFastOrderActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.start.Driver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J09 and J11: quick pay refuses an empty amount, takes the shop's discount and reaches the cashier; WeChat Pay is not there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J09Test {

	@Test
	public void quickPayWithTheShopsDiscount() {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "2"));
		d.tap("优惠买单");
		assertTrue(d.current() instanceof CommitFastOrderActivity);
		// The list is held before the taps and read again after them, so the checks rely on it
		// reflecting later additions.
		List<JsonObject> orders = d.backend.state.list("orders");
		int before = orders.size();
		d.tap("确认买单");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertEquals(before, orders.size());

		d.type("fast_amount_id", "120");
		// The typed 120 becomes 105.0 payable under shop 2's discount.
		assertEquals("105.0", d.text("pay_amount_id"));
		d.tap("确认买单");
		assertTrue(d.current() instanceof PaymentActivity);
		// The new order is the one appended at index before, the old size.
		JsonObject order = orders.get(before);
		assertEquals("quickPay", State.str(order, "kind"));
		assertEquals("105.00", State.str(order, "tradeMoney"));
		assertEquals("¥105.0", d.text("tv_money_pay"));

		d.tap("微信支付");
		d.tap("确认支付");
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAmountStartingWithAPointIsTaken() {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "2"));
		d.tap("优惠买单");
		d.type("fast_amount_id", ".5");
		// .5 reads as 0.5 and, unlike 120, is shown unchanged.
		assertEquals("0.5", d.text("pay_amount_id"));
	}
}
