/*
 * Logs in on shop 1, opens its two-person deal, buys it and submits the order page with a remark.
 * The remark is then the key for finding the order in backend state. The stored kind, goods list
 * and amount are checked against the cashier, and confirming payment must fail and leave the order
 * unpaid.
 */
package com.pelmerel;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelmerel.activity.locallife.GroupPurchaseActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.activity.locallife.SubmitOrderActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J08 and J11: a group deal for two becomes an order priced by the server; paying it by Alipay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J08Test {

	@Test
	public void groupDealOrderReachesTheCashierAndStaysUnpaid() {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "1"));
		d.tap("双人套餐");
		assertTrue(d.current() instanceof GroupPurchaseActivity);
		assertEquals("¥128", d.text("tv_price"));
		d.tap("立即购买");
		assertTrue(d.current() instanceof SubmitOrderActivity);
		d.type("et_to_merchant", "靠窗的位置");
		d.tap("tv_submit_order");
		assertTrue(d.current() instanceof PaymentActivity);
		JsonObject order = d.backend.state.find("orders", "remark", "靠窗的位置");
		assertEquals("group", State.str(order, "kind"));
		// goodsList holds one id,quantity pair per item, each ended by a semicolon; here it is a
		// single pair with quantity 1.
		assertEquals("1,1;", State.str(order, "goodsList"));
		assertEquals("128.00", State.str(order, "tradeMoney"));
		// The server stores two decimals, 128.00, while the cashier shows the double as 128.0.
		assertEquals("¥128.0", d.text("tv_money_pay"));

		d.tap("确认支付");
		assertEquals("支付不成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof PaymentActivity);
		// order was fetched before paying, so this check relies on the backend changing the stored
		// record in place.
		assertEquals("0", State.str(order, "payStatus"));
	}
}
