package com.pelmerel;

import android.app.Activity;
import android.content.Intent;

import com.pelmerel.activity.circle.PictureFolderActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.start.Driver;

import server.Backend;

import static org.junit.Assert.assertTrue;

/** What the tests share: the app started on the seed's data (stubs/server/seed.json), signed in as its first user. */
public final class TestApp {

	/** The server back to the seed's data, then the activity started (intent may be null). */
	public static Driver start(Class<? extends Activity> cls, Intent intent) {
		Backend.start().reset();
		return Driver.launch(cls, intent);
	}

	/** On the login screen: the seed's first user (13800000001) signs in. */
	public static void logIn(Driver d) {
		d.type("login_account", "13800000001");
		d.type("login_password", "123456");
		d.tap("login_btn");
	}

	/** The seed's first user signed in, then the activity started. */
	public static Driver signedIn(Class<? extends Activity> cls, Intent intent) {
		Driver d = start(LoginActivity.class, null);
		logIn(d);
		return d.activity(cls, intent);
	}

	/** Two of the device's camera pictures picked from the photo grid (done: the picker's button); waits until the server holds n in uploads. */
	static void pickTwoPhotos(Driver d, String grid, String done, String uploads, int n) {
		d.item(grid, 0);
		assertTrue(d.current() instanceof PictureFolderActivity);
		d.tap("Camera(3)");
		d.item("gv_picture_folder", 0);
		d.item("gv_picture_folder", 1);
		d.tap(done);
		for (int i = 0; i < 100 && d.backend.state.list(uploads).size() < n; i++) {
			d.waitMs(100);
		}
		d.waitMs(500);
	}
}
