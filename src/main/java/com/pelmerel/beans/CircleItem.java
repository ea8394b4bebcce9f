/*
 * Serializable post from a city circle feed: author id, nickname and photo, text, location,
 * creation time, like and reply counts, an isZan flag and an images string.
 */
package com.pelmerel.beans;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CircleItem implements Serializable {

	public int idClaContent;

	public int userId;

	public String nickName;

	public String photoUrl;

	public String content;

	public String city;

	public String provice;

	public String town;

	public String dateCreated;

	public String createdUser;

	public int zanCounts;

	public int isZan;

	public int replyCounts;

	public String images;
}
