/*
 * Serializable entry for one discover page item: id, name, a message count kept as a string and a
 * resource id, read and written through plain getters and setters.
 */
package com.pelmerel.beans;

import java.io.Serializable;

/**
 * 发现页各Item数据
 * 
 */
public class DiscoverItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String msgNum;
	private int resourceId;

	/**
	 * The no-argument constructor leaves every field null or 0 for the setters to fill.
	 */
	public DiscoverItemBean() {
		super();
	}

	public DiscoverItemBean(String itemId, String itemName, String msgNum,
			int resourceId) {
		super();
		this.itemId = itemId;
		this.itemName = itemName;
		this.msgNum = msgNum;
		this.resourceId = resourceId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

}
