// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.models.ErrorInfo): a Weibo error read
// from its JSON form; null when the text is not one. The app reads none of its fields.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public static ErrorInfo parse(String json) {
		try {
			new JSONObject(json);
			return new ErrorInfo();
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
