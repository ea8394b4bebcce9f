/*
 * One post picture: server id, full and small picture URLs, and local paths for each.
 */
package com.pelmerel.beans;

public class CityCircleNine {

	public String idClaContentPicture;

	public String picture;

	public String smallPicture;

	// 添加一个本地存储url;
	public String localPicture;
	public String localSmallPicture;
}
