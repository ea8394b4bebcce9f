/*
 * Holds one action record with type, content id and view count, all as strings; the static
 * constants are string keys, one per field plus an id key.
 */
package com.pelmerel.bean;

public class BuriedPointBase {
	public String actionType;
	public String contentId;
	public String viewCount;
	
	public static final String CONTENTID = "contentid";
	public static final String COUNT = "count";
	public static final String TYPE="type";
	public static final String ID="_id";
	
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getContendId(){
		return contentId;
	}
	/**
	 * Getter names follow the key constants, not the fields: getCount returns viewCount and
	 * getType returns actionType.
	 */
	public String getCount(){
		return viewCount;
	}
	public String getType(){
		return actionType;
	}
}
