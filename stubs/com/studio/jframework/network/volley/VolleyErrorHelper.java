// Stand-in for com.studio.jframework.network.volley.VolleyErrorHelper of the jframework library (no
// registry serves it): turns a Volley error into a message for the user and the log.
package com.studio.jframework.network.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

    /**
     * @return a non-empty message for every kind of error
     */
    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        }
        if (error instanceof AuthFailureError) {
            return "身份验证失败";
        }
        if (error instanceof ServerError) {
            if (error.networkResponse != null) {
                return "服务器错误(" + error.networkResponse.statusCode + ")";
            }
            return "服务器错误";
        }
        if (error instanceof ParseError) {
            return "数据解析错误";
        }
        if (error != null && error.getMessage() != null) {
            return error.getMessage();
        }
        return "网络请求失败";
    }
}
