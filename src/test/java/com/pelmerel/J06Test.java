/*
 * Logs in, opens shop 1's review list and its write-review screen, and submits twice. The first
 * submit has no text and must be refused with nothing saved. The second has text and two photos
 * picked through the shared picker helper. The saved record is then checked in the backend state
 * and on the review list the app returns to.
 */
package com.pelmerel;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelmerel.activity.locallife.MerchantCommentActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.MerchantEvaluateActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J06: a logged-in user writes a review with two photos from the device; it is saved and listed with them. A review without text is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J06Test {

	@Test
	public void reviewWithoutTextIsRefusedThenOneWithTwoPhotosIsSavedAndListed() {
		Driver d = TestApp.signedIn(MerchantDetailActivity.class, new Intent().putExtra("idLbsShopInfo", "1"));
		d.tap("查看全部评价");
		d.tap("写评价");
		assertTrue(d.current() instanceof MerchantCommentActivity);
		d.tap("提交");
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		// Two reviews are seeded, so a count still at 2 shows the empty submit stored nothing.
		assertEquals(2, d.backend.state.list("reviews").size());

		d.type("et_content_evaluate", "菜很好吃");
		TestApp.pickTwoPhotos(d, "noScrollgridview", "完成(2/5)", "lbsImages", 3);
		assertTrue(d.current() instanceof MerchantCommentActivity);

		d.tap("提交");
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JsonObject review = d.backend.state.find("reviews", "comment", "菜很好吃");
		assertEquals("1", State.str(review, "userId"));
		// imageIds is comma separated, so two pieces mean both photos are tied to the review.
		assertEquals(2, State.str(review, "imageIds").split(",").length);
		assertTrue(d.current() instanceof MerchantEvaluateActivity);
		assertTrue(d.screen().contains("菜很好吃"));
		assertEquals(2, ((GridView) d.find("gridview_comment")).getAdapter().getCount());
	}
}
