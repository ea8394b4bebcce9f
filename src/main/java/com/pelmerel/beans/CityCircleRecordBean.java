/*
 * Key names for storing city circle posts: an _id key plus user, content, location, date and
 * picture-list fields.
 */
package com.pelmerel.beans;

public class CityCircleRecordBean {
	public static final String ID = "_id";
	public static final String IDCOMAPPUSER = "idComAppUser";
	public static final String NICKNAME = "nickName";
	public static final String PHOTOURL = "photoUrl";
	public static final String CONTENT = "content";
	public static final String CITY = "city";
	public static final String PROVICE = "provice";
	public static final String TOWN = "town";
	public static final String DATECREATED = "dateCreated";
	/**
	 * Full-size and small picture lists are stored under separate keys.
	 */
	public static final String PIClIST = "picList";
	public static final String SMALLPICLIST = "smallPicList";
}
