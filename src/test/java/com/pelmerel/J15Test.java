/*
 * Logs in, opens post 11 from the circle tab, then comments, likes, unlikes and deletes the
 * comment. Each step is checked against the on-screen counter and the backend records. record_nice
 * follows the number of comments and record_fav the number of likes, as the values after each step
 * show.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J15: a logged-in user opens the newest post, comments on it, likes it and takes the like back, deletes the comment. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J15Test {

	@Test
	public void commentLikeUnlikeDeleteComment() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		Backend backend = d.backend;
		d.tap("main_rb2");
		d.tap("周日市民中心有市集");
		assertTrue(d.current() instanceof CircleDetailActivity);
		assertEquals("0", d.text("record_nice"));

		d.type("et_comment", "看起来好好吃");
		d.tap("send_comment");
		assertEquals("1", d.text("record_nice"));
		JsonObject reply = backend.state.find("circleReplies", "replyContent", "看起来好好吃");
		// 11 is the id of the tapped post.
		assertEquals("11", State.str(reply, "idClaContent"));
		assertEquals("1", State.str(reply, "userId"));

		d.tap("record_fav");
		assertEquals("1", d.text("record_fav"));
		assertEquals(1, backend.state.where("circleLikes", "idClaContent", "11").size());
		// A second tap on the like turns it off and removes the record.
		d.tap("record_fav");
		assertEquals("0", d.text("record_fav"));
		assertEquals(0, backend.state.where("circleLikes", "idClaContent", "11").size());

		// A long press on the comment text opens the menu holding 删除.
		d.hold("看起来好好吃");
		d.tap("删除");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(backend.state.find("circleReplies", "replyContent", "看起来好好吃"));
		// The comment counter drops back to 0 with the deleted reply.
		assertEquals("0", d.text("record_nice"));
	}
}
