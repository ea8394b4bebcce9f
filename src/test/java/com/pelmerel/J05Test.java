/*
 * Opens the merchant page for shop id 1 without logging in and checks the seeded name, hours and
 * rating, then follows two paths from it. The address opens the route screen, and back() returns
 * to the merchant page; the next step needs this because the review list link is tapped there. The
 * review list then leads to a review's photo viewer.
 */
package com.pelmerel;

import android.content.Intent;

import com.pelmerel.activity.circle.PhotoReviewActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.MerchantEvaluateActivity;
import com.pelmerel.activity.locallife.RouteActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J05: the merchant page shows the seeded shop, its group deals and reviews; the route, the review list and a review photo open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J05Test {

	@Test
	public void merchantPageRouteReviewsAndPhoto() {
		Driver d = TestApp.start(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "1"));
		assertEquals("湘味小厨", d.text("tv_name_merchant"));
		assertEquals("营业时间  09:00-22:00", d.text("tv_time_merchant"));
		assertEquals("4.5分", d.text("tv_level_merchant"));
		String screen = d.screen();
		// The screen text is the failure message, so a miss prints everything shown.
		assertTrue(screen, screen.contains("双人套餐") && screen.contains("味道不错"));

		d.tap("tv_address_merchant");
		assertTrue(d.current() instanceof RouteActivity);
		assertEquals("广东省深圳市福田区福华路10号", d.text("tv_end_route"));
		// Only the prefix is pinned; the figure after it is left free.
		assertTrue(d.text("tv_distance_route").startsWith("直线距离约"));
		d.back();

		d.tap("查看全部评价");
		assertTrue(d.current() instanceof MerchantEvaluateActivity);
		assertTrue(d.screen().contains("鱼头很鲜，下次还来"));
		d.tap("item_comment_img2");
		assertTrue(d.current() instanceof PhotoReviewActivity);
		assertEquals("1/1", d.text("tv_index_photo_review"));
	}
}
