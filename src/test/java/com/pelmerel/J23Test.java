package com.pelmerel;

import android.app.Activity;

import com.pelmerel.activity.personal.DishesOrderDetailActivity;
import com.pelmerel.activity.personal.FastPayOrderDetailActivity;
import com.pelmerel.activity.personal.MyOrdActivity;
import com.pelmerel.activity.personal.PersonalOrdDetailActivity;
import com.pelmerel.activity.personal.RechargeDetailActivity;
import com.pelmerel.activity.personal.TeamOrdDetailActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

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
		Driver d = J22Test.signedIn();
		quickPay("2", "85.00");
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

	/** A quick pay order made the way the quick pay screen makes it. */
	private static void quickPay(String shopId, String money) throws Exception {
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("shopId", shopId);
		params.put("tradeMoney", money);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.appserver.example/v1/lbs/orders/saveQuickPayOrder").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = c.getInputStream();
		while (in.read() != -1) {
			// the answer is the order; the test reads it from the server's state
		}
		in.close();
	}
}
