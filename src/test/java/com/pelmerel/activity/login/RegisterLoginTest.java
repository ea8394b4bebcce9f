/*
 * One test registers a new phone number with the SMS code the backend recorded, sets a nickname
 * and logs out. It then fails to log in with an empty number and with a wrong password, and
 * finally logs in. Along the way it checks the backend's user and session records and the
 * SessionId the app saved.
 */
package com.pelmerel.activity.login;

import com.google.gson.JsonObject;
import com.pelmerel.TestApp;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.activity.personal.PersonalProfileActivity;
import com.pelmerel.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J21: a new user registers with the server's SMS code, sets a nickname, logs out and logs in again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegisterLoginTest {

	private static final String PHONE = "13912345678";

	@Test
	public void registerLogOutLogIn() {
		Driver d = TestApp.start(MainActivity.class, null);
		Backend backend = d.backend;

		// the personal page needs login: the app asks, then opens the login screen
		d.tap("main_rb5");
		d.tap("personal_header");
		// confirm answers the dialog asking to log in.
		d.tap("confirm");
		assertTrue(d.current() instanceof LoginActivity);

		d.tap("login_register");
		d.type("register_account", PHONE);
		d.type("register_password", "secret1");
		d.tap("register_agree_checkbox");
		d.tap("register_timer");
		// No SMS arrives in a test; the code is read from the backend's smsCodes record for PHONE,
		// made by the register_timer tap.
		d.type("register_code", State.str(backend.state.find("smsCodes", "telNo", PHONE), "rgCode"));
		d.tap("register_next");
		assertTrue(d.current() instanceof MyProfileActivity);
		d.type("register_nick_name", "小鱼");
		d.tap("register_finish");
		assertTrue(d.current() instanceof MainActivity);
		JsonObject user = backend.state.find("users", "telNo", PHONE);
		assertEquals("小鱼", State.str(user, "nickName"));
		// Registration leaves exactly one session for the new user.
		assertEquals(1, backend.state.where("sessions", "userId", State.str(user, "userId")).size());

		// log out from the profile page
		d.tap("main_rb5");
		d.tap("personal_header");
		d.tap("personal_logout");
		d.tap("confirm");
		// Logging out removes that session on the backend.
		assertEquals(0, backend.state.where("sessions", "userId", State.str(user, "userId")).size());

		d.tap("personal_header");
		d.tap("confirm");
		// The login screen comes filled with the last number used.
		assertEquals(PHONE, d.text("login_account"));
		d.type("login_account", "");
		d.tap("login_btn");
		// getTextOfLatestToast reads only the newest toast, so each check follows its own tap.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		d.type("login_account", PHONE);
		d.type("login_password", "wrong");
		d.tap("login_btn");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof LoginActivity);
		d.type("login_password", "secret1");
		d.tap("login_btn");
		assertTrue(d.current() instanceof MainActivity);
		// "0" is the default when no SessionId is stored, so any saved id passes.
		assertNotEquals("0", d.app().getSharedPreferences("UserInfo", 0).getString("SessionId", "0"));

		d.tap("personal_header");
		// Once signed in, personal_header opens the profile directly instead of asking to log in.
		assertTrue(d.current() instanceof PersonalProfileActivity);
	}
}
