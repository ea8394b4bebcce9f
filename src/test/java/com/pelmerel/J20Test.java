/*
 * While signed out, the test drives the store page through its web buttons to download two apps,
 * pumping the main looper until a progress notification appears, then settles. Each app must then
 * read as installable, match the server's APK bytes on disk and have a status record, with the
 * notifications cleared. In the download manager list one app is deleted through its swipe menu,
 * and the store page installs the other. A third app must end as resumable with nothing recorded.
 */
package com.pelmerel;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenredor.app.AppUtils;
import com.google.gson.JsonObject;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.app.AppManageListView;
import com.pelmerel.activity.app.AppRecommendActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppManage;
import com.pelmerel.network.DownloadTask;
import com.pelmerel.start.Driver;
import com.pelmerel.start.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.AppRoutes;
import server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J20Test {

	/**
	 * J20: from Discover the store page downloads two apps (progress in the notifications), the download manager
	 * lists them, its swipe menu deletes one, the other is installed, each state recorded with the server; the
	 * download of a file the server no longer has never completes.
	 */
	@Test
	public void downloadManageDeleteAndFail() throws Exception {
		Driver d = TestApp.start(MainActivity.class, null);
		Backend backend = d.backend;
		d.tap("main_rb4");
		d.tap("discover_app_store");
		assertEquals(AppRecommendActivity.class, d.current().getClass());
		WebView page = (WebView) d.current().findViewById(R.id.webview_app);
		Web.tap(page, "down_com.example.notes");
		Web.tap(page, "down_com.example.weather");
		NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		boolean progressShown = false;
		// The downloads go on while this thread sleeps, so queued main-looper tasks are run one at
		// a time until a notification shows or 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; !progressShown && System.currentTimeMillis() < end; Thread.sleep(2)) {
			if (!main.isIdle()) main.runOneTask();
			progressShown = shadowOf(nm).size() > 0;
		}
		assertTrue(progressShown);
		d.settle();

		AppManage apps = FenreDorApplication.g_GlobalObject.appManage;
		for (String pkg : Arrays.asList("com.example.notes", "com.example.weather")) {
			AppBean bean = apps.getAppBean(pkg);
			assertEquals(AppUtils.TEXT_INSTALL, bean.getStatus());
			JsonObject app = backend.state.find("apps", "packageName", pkg);
			// The file on disk, named by the app name, must equal the bytes the backend serves for
			// that app.
			assertArrayEquals(AppRoutes.apk(app), Files.readAllBytes(new File(DownloadTask.getLocalFile(bean.app.appName)).toPath()));
			assertEquals("0", backend.state.find("appStatusRecords", "packageName", pkg).get("status").getAsString());
		}
		assertEquals(0, shadowOf(nm).size());

		d.tap("menu_right_load");
		ListView list = ((AppManageListView) d.find("app_manage_list")).getRefreshableView();
		assertEquals(2, list.getCount());
		// The row is found by its title and swiped left to show the menu, and the delete is
		// confirmed in a dialog.
		d.swipe("随手记", "left");
		d.tap("swipe_menu_item");
		d.tap("btn_confirm");
		assertEquals(1, list.getCount());
		assertEquals("晴雨天气", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
		assertFalse(new File(DownloadTask.getLocalFile("随手记")).exists());
		// The helper's stored app list also drops to one.
		assertEquals(1, FenreDorApplication.g_GlobalObject.mHelper.getAppList().size());

		d.back();
		// d.web sends the store page's install call for the weather app.
		d.web("inst_com.example.weather");
		assertEquals("晴雨天气", d.app().getPackageManager().getApplicationLabel(
				d.app().getPackageManager().getApplicationInfo("com.example.weather", 0)).toString());
		// The install adds a second status record after the download's.
		assertEquals(2, backend.state.where("appStatusRecords", "packageName", "com.example.weather").size());
		assertEquals("1", backend.state.find("apps", "packageName", "com.example.weather").get("installs").getAsString());

		d.web("down_com.example.oldgame");
		AppBean failed = apps.getAppBean("com.example.oldgame");
		// The status text for the failed download, from its package, URL and local file, is the
		// resume label.
		assertEquals(AppUtils.TEXT_RESUME_DOWNLOAD, AppUtils.getText(d.app(), failed.app.packageName,
				failed.downloadurl, DownloadTask.getLocalFile(failed.app.appName)));
		// No status record exists for it, unlike the completed downloads.
		assertNull(backend.state.find("appStatusRecords", "packageName", "com.example.oldgame"));
	}
}
