package com.pelmerel;

import android.content.Intent;

import com.fenredor.activity.PortalActivity;
import com.google.gson.JsonObject;
import com.pelmerel.pager.MapPage;
import com.pelmerel.pager.localLife.food.ShopDetailActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old Wi-Fi portal: its first page shows the district it located the device in, the city's districts with their business circles, and the mall's goods, as the portal interface answers them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PortalTest {

	@Test
	public void firstPageShowsTheAreaAndTheMall() {
		Driver d = TestApp.start(PortalActivity.class, null);
		assertTrue(d.current() instanceof PortalActivity);
		assertEquals("福田区", d.text("title_view"));
		// find fails when no shown view has that text
		d.find("南山区 科技园");
		d.find("10元话费  500积分");
	}

	@Test
	public void firstPageComesBackAfterTheMapPage() {
		Driver d = TestApp.start(PortalActivity.class, null);
		PortalActivity portal = (PortalActivity) d.current();
		portal.showPage(new MapPage(portal, "http://portal.example/sdb_v2/html5/map.html?address=x", "12", null, "1", "1"));
		d.settle();
		d.back();
		d.find("南山区 科技园");
	}

	@Test
	public void theOldShopPageTakesAShopWithNoDistrictAndHoursInWords() {
		Backend.start().reset();
		JsonObject shop = Backend.start().state.find("shops", "idLbsShopInfo", "1");
		shop.remove("county");
		shop.addProperty("timeStartBussiness", "全天");
		Driver d = Driver.launch(ShopDetailActivity.class, new Intent().putExtra("idFdShopInfo", "1"));
		assertEquals("广东省深圳市福华路10号", d.text("shop_address"));
		assertEquals("营业时间：全天~22:00", d.text("start_end_time"));
	}
}
