/*
 * Common fields shared by app records: id, name, logo, and a push title and picture.
 */
package com.pelmerel.beans;

public class AppComm {
	public String appId;

	public String appName;

	public String logo;

	public String pushTitle;

	public String pushPic;

}
