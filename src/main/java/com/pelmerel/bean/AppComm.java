package com.pelmerel.bean;

/**
 * Fields shared by app records; AppDeatail adds version and download data.
 */
public class AppComm {
	public String appId;// APPID
	public String appName;// app名称
	public String logo;// 图标
	public String pushTitle;// 主题名
	public String pushPic;// 主题图片
}
