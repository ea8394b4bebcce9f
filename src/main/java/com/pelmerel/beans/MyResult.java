/*
 * Models a response whose data wraps one Item that holds only a transType String.
 */
package com.pelmerel.beans;

public class MyResult extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Item item;
    }

    public class Item {
        public String transType;
    }
}
