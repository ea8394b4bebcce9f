/*
 * A Serializable row model holding an item name, a message count text, a resource id and a divider
 * flag. It is built empty or through the two argument constructors, and both of those end in the
 * four-argument one.
 */
package com.pelmerel.beans;

import java.io.Serializable;

public class PersonalItemBean implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay compatible while the field set does not change; change
     * it if the fields change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    private String itemName;
    private String msgNum;
    private int resourceId;
    private boolean hasDivider;

    public PersonalItemBean() {
    }

    public PersonalItemBean(String itemName, String msg, int resId) {
        // Delegates with hasDivider set to false, so rows built this way have no divider flag set.
        this(itemName, msg, resId, false);
    }

    public PersonalItemBean(String itemName, String msg, int resId, boolean hasDivider) {
        this.itemName = itemName;
        this.msgNum = msg;
        this.resourceId = resId;
        this.hasDivider = hasDivider;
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

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

}
