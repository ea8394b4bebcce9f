/*
 * Both tests reach the add-address screen through toNewAddress, which logs in, buys the first mall
 * goods with quantity 1 and goes from the order page to address management. The first test fills
 * all fields, picking city and district from lists, and saves. Tapping the new entry must then
 * make it the default and return to the order page, whose order uses it. The second test leaves
 * out the receiver and must stay on the form with no address added.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.discover.CommitOrderActivity;
import com.pelmerel.activity.discover.EditAddressActivity;
import com.pelmerel.activity.discover.EcommerceAddressManagerActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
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

/** J19: an address added with its district becomes the default and the order goes to it; one without a name is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J19Test {

	/** As user 1, whose default is 福华三路100号: the mall's first goods item, to the order page, then to adding an address. */
	static Driver toNewAddress() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb4");
		d.tap("discover_shopping");
		d.tap("高山有机大米");
		d.tap("shop_buy_now");
		// There is no plus tap here, so the order keeps the dialog's starting quantity.
		d.tap("dialog_shop_buy_now");
		assertTrue(d.current() instanceof CommitOrderActivity);
		d.tap("manage_address");
		assertTrue(d.current() instanceof EcommerceAddressManagerActivity);
		d.tap("添加");
		assertTrue(d.current() instanceof EditAddressActivity);
		return d;
	}

	@Test
	public void anAddedAddressBecomesTheDefaultTheOrderUses() {
		Driver d = toNewAddress();
		d.type("et_receiver", "阿晴");
		d.type("et_phone", "13800000002");
		d.tap("tv_city_address");
		d.tap("深圳市");
		d.tap("tv_town_address");
		d.tap("南山区");
		d.type("et_address", "科技园南区8栋501");
		d.tap("action_more");
		assertTrue(d.current() instanceof EcommerceAddressManagerActivity);
		List<JsonObject> mine = d.backend.state.where("addresses", "userId", "1");
		// User 1 starts with two addresses, as the refused case also counts, so the new one is at
		// index 2.
		JsonObject added = mine.get(2);
		assertEquals("南山区", State.str(added, "county"));
		assertEquals("0", State.str(added, "isDefault"));
		// Tapping the entry both sets it as default and selects it for the order page.
		d.tap("阿晴");
		assertEquals("1", State.str(added, "isDefault"));
		// The former default at index 0 is cleared.
		assertEquals("0", State.str(mine.get(0), "isDefault"));
		assertTrue(d.current() instanceof CommitOrderActivity);
		// The line joins province, city, district and street.
		assertEquals("广东省深圳市南山区科技园南区8栋501", d.text("order_location"));
		d.tap("commit_order_btn");
		assertTrue(d.current() instanceof PaymentActivity);
		JsonObject order = d.backend.state.find("orders", "kind", "ec");
		assertEquals("广东省深圳市南山区科技园南区8栋501", State.str(order, "address"));
		assertEquals("阿晴", State.str(order, "name"));
	}

	@Test
	public void anAddressWithoutAReceiverIsRefused() {
		Driver d = toNewAddress();
		d.type("et_phone", "13800000002");
		d.type("et_address", "科技园南区8栋501");
		d.tap("action_more");
		assertTrue(d.current() instanceof EditAddressActivity);
		assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
		assertEquals(2, d.backend.state.where("addresses", "userId", "1").size());
	}
}
