/*
 * Models a group-buy order detail response: data wraps one Item with the order code and name, shop
 * and group-buy ids, payment time, security code, String status and a double amount.
 */
package com.pelmerel.beans;

/**
 * 团购定单详情
 */

public class GroupOrdDetailBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Item item;
    }

    public class Item {
        public String dateCreated;
        public int idLbsGroupBuyInfo;
        public int idLbsShopInfo;
        public String image;
        public String ordersCode;
        public String ordersName;
        public String payTime;
        public String remark;
        public String securityCode;
        public String status;
        public String statusName;
        public double tradeMoney;
    }
}
