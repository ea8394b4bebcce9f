/*
 * Defines push type codes as the String constants "1" to "6" and "11" to "15"; no codes 7 to 10
 * are defined. Because the codes are Strings, compare them with equals, and turn an int value into
 * a String before comparing it.
 */
package com.pelmerel.beans;

public class PushTypeConstant {
    /**
     * 本地生活
     */
    public static final String PUSH_TYPE_1 = "1";

    /**
     * 特产销售
     */
    public static final String PUSH_TYPE_2 = "2";

    /**
     * 我的积分
     */
    public static final String PUSH_TYPE_3 = "3";

    /**
     * 积分攻略
     */
    public static final String PUSH_TYPE_4 = "4";

    /**
     * 积分商城
     */
    public static final String PUSH_TYPE_5 = "5";

    /**
     * 积分兑换
     */
    public static final String PUSH_TYPE_6 = "6";

    /**
     * 网络下载中
     */
    public static final String PUSH_TYPE_11 = "11";

    /**
     * 爱问政府
     */
    public static final String PUSH_TYPE_12 = "12";

    /**
     * 抽奖活动
     */
    public static final String PUSH_TYPE_13 = "13";

    /**
     * 网络搬家
     */
    public static final String PUSH_TYPE_14 = "14";

    /**
     * 我的消息(留言收藏)
     */
    public static final String PUSH_TYPE_15 = "15";
}
