/*
 * Drives the search flow from the home screen through the results, the search history and a shop
 * page.
 */
package com.pelmerel;

import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.SearchActicity;
import com.pelmerel.activity.locallife.SearchResultActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J03: a keyword search lists the matching shops and is kept in the history; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J03Test {

	@Test
	public void searchListsMatchingShopsAndKeepsTheKeyword() {
		Driver d = TestApp.start(MainActivity.class, null);
		d.tap("iv_search");
		// Searching with an empty keyword must leave the search screen open.
		d.tap("menu_right_search");
		assertEquals(SearchActicity.class, d.current().getClass());
		d.type("filter_edit", "火锅");
		d.tap("menu_right_search");
		assertEquals(SearchResultActivity.class, d.current().getClass());
		String screen = d.screen();
		assertTrue(screen, screen.contains("潮汕牛肉火锅"));
		// A shop without the keyword must not appear among the results.
		assertFalse(screen, screen.contains("湘味小厨"));
		// Going back and reopening search offers the kept keyword as a history entry that can be
		// tapped.
		d.back();
		d.tap("iv_search");
		d.tap("火锅");
		assertEquals(SearchResultActivity.class, d.current().getClass());
		d.tap("潮汕牛肉火锅");
		assertEquals(MerchantDetailActivity.class, d.current().getClass());
		assertEquals("2", d.current().getIntent().getStringExtra("idLbsShopInfo"));
	}
}
