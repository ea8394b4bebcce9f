// Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.models.ErrorInfo): a Weibo error read
// from its JSON form; null when the text is not one.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			ErrorInfo info = new ErrorInfo();
			info.error = object.optString("error");
			info.error_code = object.optString("error_code");
			info.request = object.optString("request");
			return info;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
