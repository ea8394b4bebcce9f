/*
 * Describes one item of a function grid: its name, a message count kept as text, an int resource
 * id and whether a divider is shown. It implements Serializable with a fixed serialVersionUID, so
 * it can be stored or passed as a serialized object.
 */
package com.pelmerel.bean.userCenter;

import java.io.Serializable;

public class FunctionGridItem implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String				itemName;
	
	/**
	 * The count is kept as a String, so it arrives already formatted; null or empty values are
	 * stored as given.
	 */
	private String				msgNum;
	
	private int					resourceId;
	
	private boolean				hasDivider;

	public FunctionGridItem() {
		super();
	}

	/**
	 * This three-argument form always sets hasDivider to false; use the four-argument form or
	 * setHasDivider to enable a divider.
	 */
	public FunctionGridItem(String itemName, String msgNum, int resourceId) {
		super();
		this.itemName = itemName;
		this.msgNum = msgNum;
		this.resourceId = resourceId;
		this.hasDivider = false;
	}
	public FunctionGridItem(String itemName, String msgNum, int resourceId,  boolean hasDivider) {
		super();
		this.itemName = itemName;
		this.msgNum = msgNum;
		this.resourceId = resourceId;
		this.hasDivider = hasDivider;
	}

	public String getItemName() {
		return itemName;
	}

	public String getMsgNum() {
		return msgNum;
	}

	public int getResourceId() {
		return resourceId;
	}

	public boolean isHasDivider() {
		return hasDivider;
	}

	public void setHasDivider(boolean hasDivider) {
		this.hasDivider = hasDivider;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

}
