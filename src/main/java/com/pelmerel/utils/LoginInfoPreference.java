/*
 * Reads and writes the login tokens and login type in the private "LoginInfo" preferences file.
 * The save methods only stage values on one shared Editor and return this for chaining, for
 * example new LoginInfoPreference(ctx).saveOpenId(id).saveLoginType(2).apply(). Nothing is stored
 * until apply. Getters return "" or 0 when a key is missing.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfoPreference {

	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	public LoginInfoPreference(Context context) {
		mPreferences = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	/**
	 * Reads stored values only, so staged saves are not visible until apply.
	 */
	public String getAccessToken() {
		return mPreferences.getString("wxAccessToken", "");
	}
	public String getOpenId() {
		return mPreferences.getString("wxOpenId", "");
	}
	public String getRefreshToken() {
		return mPreferences.getString("wxRefreshToken", "");
	}
	public int getLoginType() {
		return mPreferences.getInt("loginType", 0);
	}
	public LoginInfoPreference saveAccessToken(String accessToken) {
		mEditor.putString("wxAccessToken", accessToken);
		return this;
	}
	public LoginInfoPreference saveOpenId(String openId) {
		mEditor.putString("wxOpenId", openId);
		return this;
	}
	public LoginInfoPreference saveRefreshToken(String refreshToken) {
		mEditor.putString("wxRefreshToken", refreshToken);
		return this;
	}
	public LoginInfoPreference saveLoginType(int type) {
		mEditor.putInt("loginType", type);
		return this;
	}
	
	public LoginInfoPreference apply() {
		mEditor.apply();
		return this;
	}
	public void clear() {
		// Empties the whole file and applies it immediately.
		mEditor.clear();
		mEditor.apply();
	}
}
