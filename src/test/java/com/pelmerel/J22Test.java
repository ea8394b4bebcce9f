/*
 * Three tests drive the signed-in app through its personal tab with a Driver. Each begins from a
 * reset backend and the first user's login, and checks both the screen and what the backend
 * recorded. The first test changes the nickname and the password, then logs out and logs in with
 * the new password. The second reads the default address on the profile. The third checks that the
 * version check offers an update and that clear_cache removes a file from the image disk cache.
 */
package com.pelmerel;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.personal.PersonalChangePasswordActivity;
import com.pelmerel.activity.personal.PersonalProfileActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.File;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22: a changed nickname and password hold after signing in again; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class J22Test {

	@Test
	public void nicknameAndPasswordHoldAfterSigningInAgain() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("personal_header");
		d.tap("personalprofile_nickname");
		// type clears the field first and then enters one character at a time, so "大鱼" replaces
		// the old nickname.
		d.type("nick_edit", "大鱼");
		// The same id tv_right confirms whichever screen is on top, here the nickname editor and
		// at 43 and 47 the password screen.
		d.tap("tv_right");
		assertEquals("大鱼", d.text("personal_nick"));

		d.tap("personalprofile_change_password");
		d.type("origin_password", "000000");
		d.type("new_password", "654321");
		d.tap("tv_right");
		assertTrue(d.current() instanceof PersonalChangePasswordActivity);
		// The stored password is still "123456", the one logIn used, so the refused change with
		// the wrong old password wrote nothing.
		assertEquals("123456", State.str(d.backend.state.find("users", "userId", "1"), "password"));
		// Only the old password is typed again; new_password still holds "654321".
		d.type("origin_password", "123456");
		d.tap("tv_right");
		assertTrue(d.current() instanceof PersonalProfileActivity);

		d.tap("personal_logout");
		d.tap("confirm");
		assertEquals("点击登录", d.text("personal_nick_name"));
		d.tap("personal_header");
		d.tap("confirm");
		d.type("login_account", "13800000001");
		d.type("login_password", "654321");
		d.tap("login_btn");
		assertTrue(d.current() instanceof MainActivity);
		// The nickname shown after a fresh login is the one saved before logging out.
		assertEquals("大鱼", d.text("personal_nick_name"));
	}

	@Test
	public void theProfileShowsTheDefaultAddress() {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("personal_header");
		assertEquals("小鱼", d.text("personal_receive_goods_name"));
	}

	@Test
	public void settingsCheckTheVersionAndClearTheImageCache() throws Exception {
		Driver d = TestApp.signedIn(MainActivity.class, null);
		d.tap("main_rb5");
		d.tap("设置");
		// The first appVersions record gets versionCode 10 before the tap, so the check meets the
		// record the assertion expects to be offered as new.
		d.backend.state.list("appVersions").get(0).addProperty("versionCode", 10);
		d.tap("version_update");
		assertTrue(d.screen().contains("发现新版本"));
		// back goes to the topmost window, which is the update dialog.
		d.back();
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// A one-byte file is saved under a made-up URL so that clear_cache has something on disk
		// to remove.
		cache.save("http://img.example/a.png", new ByteArrayInputStream(new byte[]{1}), null);
		File picture = cache.get("http://img.example/a.png");
		assertTrue(picture.exists());
		d.tap("clear_cache");
		assertFalse(picture.exists());
	}
}
