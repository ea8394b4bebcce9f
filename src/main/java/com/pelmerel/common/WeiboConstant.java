/*
 * Holds Weibo authorization settings: a comma-separated list of extra permission scopes, the app
 * key and the redirect address.
 */
package com.pelmerel.common;

public class WeiboConstant {

    public static final String SCOPE = // 应用申请的高级权限
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    /**
     * appkey
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 回调地址
     */
    public static final String REDIRECT_URL = "http://www.appserver.example";
}
