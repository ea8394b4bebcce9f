/*
 * One test searches "烧" on the takeaway search screen and checks that the matching merchant and
 * food are listed and a non-matching food is not. It then empties the field and checks that the
 * history shows the quoted keyword and the results are gone.
 */
package com.pelmerel;

import com.pelmerel.start.Driver;
import com.raltedex.dc.SearchActivity_dc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The takeaway version's search: a keyword lists the matching merchants and foods, and enters the history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TakeawaySearchTest {

	@Test
	public void searchListsMerchantsAndFoodsAndKeepsTheKeyword() {
		Driver d = TestApp.start(SearchActivity_dc.class, null);
		d.type("et_search", "烧");
		d.tap("btn_search");
		String screen = d.screen();
		// The whole screen dump is the failure message, so a failure shows what was listed.
		assertTrue(screen, screen.contains("粤式烧腊") && screen.contains("叉烧饭"));
		assertFalse(screen, screen.contains("宫保鸡丁"));
		// Only empty text is typed, with no search tap, before the history is expected.
		d.type("et_search", "");
		screen = d.screen();
		assertTrue(screen, screen.contains("搜索历史") && screen.contains("\"烧\""));
		assertFalse(screen, screen.contains("粤式烧腊"));
	}
}
