/*
 * Models a points history response: data holds MyPointItem entries, each with an item name, an int
 * points amount and a dateCreated held as a long.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 我的积分列表
 */

public class MyPointsBean extends BaseBean {
    public MyPoint data;

    public class MyPoint {
        public List<MyPointItem> list;
    }

    public class MyPointItem {
        public long dateCreated;
        public String itemName;
        public int points;
    }
}
