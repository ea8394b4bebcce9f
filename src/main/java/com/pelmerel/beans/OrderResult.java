/*
 * Models a response whose data wraps one Item that holds only an orderCode.
 */
package com.pelmerel.beans;

public class OrderResult extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Item item;
    }

    public class Item {
        public String orderCode;
    }
}
