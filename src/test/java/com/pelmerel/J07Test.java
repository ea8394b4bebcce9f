/*
 * Starts signed out on shop 1, so the report button first leads to the login screen. logIn brings
 * the user back to the merchant page, where the same tap now opens the report form. A reason is
 * picked by its label, text is typed, and the report is found in backend state by its target shop
 * id.
 */
package com.pelmerel;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.ReportMerchantActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J07: reporting a merchant asks for login first; then the chosen reason and the text are saved. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J07Test {

	@Test
	public void reportAMerchantAfterLogin() {
		Driver d = TestApp.start(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "1"));
		d.tap("ivbtn_report_merchant");
		assertTrue(d.current() instanceof LoginActivity);
		TestApp.logIn(d);
		assertTrue(d.current() instanceof MerchantDetailActivity);

		d.tap("ivbtn_report_merchant");
		assertTrue(d.current() instanceof ReportMerchantActivity);
		d.tap("商铺地址虚假");
		d.type("advice_content", "门牌号不存在");
		d.tap("提交举报");
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JsonObject report = d.backend.state.find("reports", "target", "1");
		assertEquals("商铺地址虚假", State.str(report, "tag"));
		assertEquals("门牌号不存在", State.str(report, "comment"));
		// User 1 is the account logIn signs in with.
		assertEquals("1", State.str(report, "userId"));
	}
}
