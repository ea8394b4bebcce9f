/*
 * Holds one tracking record, content id, action type and view count, all as strings, along with
 * key constants that include an _id key.
 */
package com.pelmerel.beans;

public class BuriedPointBase {
	public static final String CONTENTID = "contentid";
	public static final String TYPE = "type";
	public static final String COUNT = "count";
	public static final String ID = "_id";
	public String contentId;
	public String actionType;
	public String viewCount;

	public void setContentId(String id) {
		this.contentId = id;
	}

	public void setActionType(String type) {
		this.actionType = type;
	}

	public void setViewCount(String count) {
		this.viewCount = count;
	}

	public String getContendId() {
		return contentId;
	}

	public String getType() {
		return actionType;
	}

	public String getCount() {
		return viewCount;
	}

}
