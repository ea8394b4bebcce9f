/*
 * Models a quick-pay order detail response in which data wraps one FastPayDetail item with order,
 * shop, rating and status fields.
 */
package com.pelmerel.beans;

/**
 * 闪付订单
 */

public class FastPayDetailBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public FastPayDetail item;
    }

    public class FastPayDetail {
        public String dateCreated;
        public int idLbsShopInfo;
        public String image;
        public String ordersCode;
        public String ordersName;
        public String remark;
        public String smallType;
        public double stars;
        /**
         * Here status is an int, while the group-buy and shop order detail beans hold status as a
         * String.
         */
        public int status;
        public String statusName;
        public double tradeMoney;
    }
}
