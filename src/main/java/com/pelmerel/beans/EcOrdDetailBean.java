/*
 * Models an online-shop order detail response as nested holders: data wraps one Item, and that
 * Item carries address, contact, payment and status fields plus a list of Commodity lines. The
 * nested classes are non-static inner classes, so code that builds one directly needs an enclosing
 * instance.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 在线商城的订单详情
 */

public class EcOrdDetailBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Item item;
    }

    public class Item {
        public String address;
        public String dateCreated;
        public String image;
        public List<Commodity> list;
        public String name;
        public String ordersCode;
        public String ordersName;
        public String payTime;
        public String remark;
        public String securityCode;
        public String status;
        public String statusName;
        public String telNo;
        public double tradeMoney;
    }

    public class Commodity {
        public int buyCount;
        public String goodsName;
        public int idEcGoodsInfo;
        public String image;
        public double tradePayMoney;
    }
}
