/*
 * Starts signed out on the circle tab; the compose button first leads to login, and only the
 * second tap after logIn opens the compose screen. An empty post must be refused with no record
 * added. Then two photos are picked and text typed, and the post must be stored, its images
 * uploaded and the post shown first in the circle list.
 */
package com.pelmerel;

import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.circle.ComposeActivity;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.start.Driver;
import com.studio.jframework.widget.listview.UltimateListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import java.util.List;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: an empty post is refused; a logged-in user posts text with two photos (up through Qiniu) and sees it first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J16Test {

	@Test
	public void postTextWithTwoPhotos() {
		Driver d = TestApp.start(MainActivity.class, null);
		Backend backend = d.backend;
		d.tap("main_rb2");
		d.tap("nav_bar_compose");
		TestApp.logIn(d);
		d.tap("nav_bar_compose");
		assertTrue(d.current() instanceof ComposeActivity);
		// Post count before any submit, to show the refused one added nothing.
		int posts = backend.state.list("circles").size();

		d.tap("action_more");
		assertEquals("请填写内容后再提交", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, backend.state.list("circles").size());

		TestApp.pickTwoPhotos(d, "img_gv_compose_circle", "完成(2/9)", "circlePictures", 2);
		assertTrue(d.current() instanceof ComposeActivity);
		d.type("et_compose_circle", "海边的日落[微笑]");
		d.tap("action_more");
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof MainActivity);

		List<JsonObject> all = backend.state.list("circles");
		JsonObject post = all.get(all.size() - 1);
		assertEquals("海边的日落[微笑]", State.str(post, "content"));
		String[] images = State.str(post, "images").split(";");
		assertEquals(2, images.length);
		// Each image entry is the image URL, a comma, then width*height; the URL path ends in
		// android_circle_pic_ and a number.
		assertTrue(images[0].matches("http://\\S+/android_circle_pic_\\d+,\\d+\\*\\d+"));
		// Stripping the host and the size from the second entry leaves the key under which the
		// backend state must hold the uploaded file.
		assertTrue(backend.state.file(images[1].split(",")[0].replaceFirst("http://[^/]+/", "")) != null);

		ListView list = ((UltimateListView) d.find("city_circle_list")).getListView();
		// The header views sit before the first post, so its position is their count.
		CircleItem first = (CircleItem) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals(State.str(post, "idClaContent"), String.valueOf(first.idClaContent));
		assertEquals("小鱼", first.nickName);
	}
}
