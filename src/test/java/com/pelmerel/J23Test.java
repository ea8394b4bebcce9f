package com.pelmerel;

import android.app.Activity;
import android.content.Intent;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.personal.DishesOrderDetailActivity;
import com.pelmerel.activity.personal.FastPayOrderDetailActivity;
import com.pelmerel.activity.personal.MyOrdActivity;
import com.pelmerel.activity.personal.PersonalOrdDetailActivity;
import com.pelmerel.activity.personal.RechargeDetailActivity;
import com.pelmerel.activity.personal.TeamOrdDetailActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.State;
import standin.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J23: the user's orders, the one just made by the quick pay path and the paid ones from before,
 * each open their detail; a refund changes the order's state and the push about it opens the order.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J23Test {

	@Test
	public void ordersOpenTheirDetailAndARefundIsPushed() throws Exception {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "2"));
		d.tap("优惠买单");
		d.type("fast_amount_id", "100");
		d.tap("确认买单");
		d.activity(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("我的订单");
		assertTrue(d.current() instanceof MyOrdActivity);
		// newest first: the quick pay just made, then the seed's top-up, goods, quick pay, dishes and group deal
		Class<?>[] details = {FastPayOrderDetailActivity.class, RechargeDetailActivity.class, PersonalOrdDetailActivity.class,
				FastPayOrderDetailActivity.class, DishesOrderDetailActivity.class, TeamOrdDetailActivity.class};
		String[] codes = {State.str(d.backend.state.list("orders").get(0), "orderCode"), "LBS205", "LBS204", "LBS203", "LBS202", "LBS201"};
		for (int i = 0; i < details.length; i++) {
			d.item("*", i);
			d.waitMs(1100);
			assertEquals(details[i], d.current().getClass());
			assertEquals(codes[i], d.text("ord_num"));
			if (i < details.length - 1) {
				d.back();
			}
		}

		d.tap("order_refund");
		d.tap("reason_text_2");
		d.tap("action_more");
		d.waitMs(1100);
		assertEquals("25", State.str(d.backend.state.find("pastOrders", "orderCode", "LBS201"), "status"));
		assertEquals("退款中", d.text("ord_state"));
		d.back();
		d.back();

		assertEquals(1, Push.deliver(d.app()));
		d.settle();
		Push.open(d.app());
		d.settle();
		Activity opened = d.current();
		assertTrue(opened instanceof TeamOrdDetailActivity);
		assertEquals(201, opened.getIntent().getExtras().getInt("ord_id"));
	}
}
