/*
 * Tests the food list's category and area filters, and a refresh that overlaps loading the next
 * page.
 */
package com.pelmerel;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.FoodActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.start.Driver;
import com.studio.jframework.widget.listview.UltimateListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J04: the food list narrows by category and then by area; a shop opens its page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J04Test {

	@Test
	public void foodListNarrowsByCategoryAndArea() {
		Driver d = TestApp.start(MainActivity.class, null);
		d.tap("layout_food_activity");
		assertEquals(FoodActivity.class, d.current().getClass());
		String screen = d.screen();
		assertTrue(screen, screen.contains("潮汕牛肉火锅"));
		// The unfiltered food list must not show this non-food shop.
		assertFalse(screen, screen.contains("快剪理发"));
		d.tap("list_food_type");
		d.tap("中餐");
		screen = d.screen();
		assertTrue(screen, screen.contains("湘味小厨") && screen.contains("一碗面馆"));
		assertFalse(screen, screen.contains("潮汕牛肉火锅"));
		d.tap("food_list_location");
		// The area filter applies on top of the chosen category, so only one of the two shops from
		// the category step stays.
		d.tap("罗湖区");
		screen = d.screen();
		assertTrue(screen, screen.contains("一碗面馆"));
		assertFalse(screen, screen.contains("湘味小厨"));
		d.tap("一碗面馆");
		assertEquals(MerchantDetailActivity.class, d.current().getClass());
		assertEquals("7", d.current().getIntent().getStringExtra("idLbsShopInfo"));
	}

	@Test
	public void aRefreshWhileTheNextPageLoadsListsTheFirstPageAlone() {
		Backend.start().reset();
		JsonObject shop = Backend.start().state.find("shops", "idLbsShopInfo", "1");
		// Thirteen renamed copies of shop 1 give the backend more shops than fit on one page.
		for (int i = 0; i < 13; i++) {
			JsonObject branch = shop.deepCopy();
			branch.addProperty("shopName", "湘味小厨" + i + "号店");
			Backend.start().state.add("shops", "idLbsShopInfo", branch);
		}
		Driver d = Driver.launch(FoodActivity.class, null);
		FoodActivity food = (FoodActivity) d.current();
		// onRefresh follows loadMore at once, before settle, so the refresh starts while the next
		// page is still pending.
		food.loadMore();
		food.onRefresh();
		d.settle();
		ListView list = ((UltimateListView) d.find("shops_listview")).getListView();
		// The count excludes headers and footers; exactly 10 rows means only the first page is
		// shown.
		assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
