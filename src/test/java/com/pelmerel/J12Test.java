/*
 * Four tests of the top-up screens reached from the main screen. Phone credit takes a number
 * picked from contacts, which sets the operator, and a price tile that orders at once. QQ coins
 * take a typed account, a tile that only selects, and a separate submit button. The other tests
 * refuse a number of the wrong length, keep a QQ choice made before login, and price a contact's
 * number by its own operator rather than by the device SIM.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.activity.locallife.TelRechargeActivity;
import com.pelmerel.addressbook.AddrBookActivity;
import com.pelmerel.start.Contacts;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: phone credit for a number picked from the contacts and QQ coins, each priced by the server, reach the cashier. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J12Test {

	@Test
	public void phoneTopUpFromContactsAndQqTopUpReachTheCashier() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		Backend b = d.backend;
		// Numbers with spaces and dashes check that the picked number is reduced to digits.
		Contacts.add(d.app(), "张三", "139 0000 1111");
		Contacts.add(d.app(), "李四", "186-0000-2222");
		d.tap("充话费");
		// The partial number typed first is replaced by the contact's number.
		d.type("recharge_account", "186");
		d.tap("通讯录");
		assertTrue(d.current() instanceof AddrBookActivity);
		d.tap("李四");
		assertEquals("18600002222", d.text("recharge_account"));
		assertEquals("中国联通", d.text("tel_yys_id"));
		d.tap("50元/49.70元");
		assertTrue(d.current() instanceof PaymentActivity);
		// The cashier gets the amount as a double extra, 49.7 for the 50 yuan tile.
		assertEquals(49.7, d.current().getIntent().getDoubleExtra("money", 0), 0.001);
		JsonObject order = b.state.find("orders", "accountNo", "18600002222");
		assertEquals("49.70", State.str(order, "tradeMoney"));
		assertEquals("中国联通50元", State.str(order, "orderName"));

		d.back();
		// Two backs go from the cashier past the phone top-up screen, so the QQ entry can be
		// tapped.
		d.back();
		d.tap("Q币充值");
		d.type("recharge_qq", "123456789");
		d.tap("10Q币/9.80元");
		d.tap("立即充值");
		assertTrue(d.current() instanceof PaymentActivity);
		assertEquals(9.8, d.current().getIntent().getDoubleExtra("money", 0), 0.001);
		assertEquals("9.80", State.str(b.state.find("orders", "accountNo", "123456789"), "tradeMoney"));
	}

	@Test
	public void aNumberOfTheWrongLengthIsRefused() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("充话费");
		d.type("recharge_account", "139");
		// The second number has 10 digits, one fewer than the 11 digit numbers accepted above, so
		// it is refused.
		d.type("recharge_account", "1390000111");
		d.tap("30元/29.80元");
		assertTrue(d.current() instanceof TelRechargeActivity);
		assertEquals("请输入合法的账号信息", ShadowToast.getTextOfLatestToast());
		assertTrue(d.backend.state.list("orders").isEmpty());
	}

	@Test
	public void theQqTopUpPickedBeforeLoggingInIsOrderedAfterIt() {
		Driver d = TestApp.start(MainActivity.class, null);
		d.tap("Q币充值");
		d.type("recharge_qq", "123456789");
		d.tap("10Q币/9.80元");
		d.tap("立即充值");
		TestApp.logIn(d);
		// The number and the tile are kept through login, so only the submit is repeated.
		d.tap("立即充值");
		assertTrue(d.current() instanceof PaymentActivity);
	}

	@Test
	public void aContactsNumberIsPricedByItsOwnOperator() {
		// The SIM operator code comes from a system property; finally clears it so other tests in
		// the same JVM run without it.
		System.setProperty("device.sim.operator", "46000");
		try {
			Driver d = TestApp.signedIn(MainActivity.class, null);
			Contacts.add(d.app(), "李四", "186-0000-2222");
			d.tap("充话费");
			d.tap("通讯录");
			d.tap("李四");
			d.tap("30元/29.80元");
			assertEquals("中国联通30元", State.str(d.backend.state.find("orders", "accountNo", "18600002222"), "orderName"));
		} finally {
			System.clearProperty("device.sim.operator");
		}
	}
}
