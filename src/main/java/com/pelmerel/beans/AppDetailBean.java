/*
 * Response wrapper for one app's details, reached as data.appDetails, plus string keys naming each
 * detail field.
 */
package com.pelmerel.beans;

/**
 * 应用明细详细
 *
 */
public class AppDetailBean extends BaseBean{
	public App data;
	public class App{
		public AppDeatail appDetails;
		
	}
	/**
	 * DOWNLOADURL uses "detaildownloadurl", which differs from the "downloadurl" key in AppBean.
	 */
	public static final String APPID = "appid";
	public static final String APPLOGO = "logo";
	public static final String APPNAME = "appname";
	public static final String VERSION = "version";
	public static final String SIZE = "size";
	public static final String DOWNLOADURL = "detaildownloadurl";
	public static final String ACTIVATIONURL = "activationurl";
	public static final String APPDETAILSID = "appdetailsid";
	public static final String PACKAGENAME = "packagename";
	public static final String APPPUSHTITLE = "pushtitle";
	public static final String APPPUSHPIC = "pushpic";
}
