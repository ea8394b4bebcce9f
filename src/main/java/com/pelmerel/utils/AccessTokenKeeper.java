/*
 * Saves the Weibo OAuth token's uid, token string and expiry time in private shared preferences,
 * and rebuilds a token from them. Writing and reading use the same three keys, so a key renamed on
 * one side breaks the other.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权得到的 Token 存取，保存在私有的 "WeiboToken" 文件里
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "WeiboToken";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate read sees the new values.
        editor.apply();
    }

    /**
     * 没有保存过时返回一个空的 Token（isSessionValid() 为 false）
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        // Missing entries fall back to empty strings and an expiry of 0.
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
