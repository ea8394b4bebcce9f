// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.models.User): the user fields the app
// reads, from Weibo's users/show JSON; null when the text is not JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String screen_name;
	public String gender;
	public String avatar_hd;

	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.screen_name = object.optString("screen_name");
			user.gender = object.optString("gender");
			user.avatar_hd = object.optString("avatar_hd");
			return user;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
