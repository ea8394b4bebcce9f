/*
 * Models a takeaway order detail response: data wraps one Item with order, contact, address,
 * status and amount fields, plus a list of Commodity lines. Item.tradeMoney is a String while each
 * line's tradePayMoney is a double, so checking the lines against the total needs a parse.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 外卖定单详情
 */

public class OrdDetailBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Item item;
    }

    public class Item {
        public String address;
        public String dateCreated;
        public int idLbsOrders;
        public String image;
        public List<Commodity> list;
        public String mobilePhone;
        public String name;
        public String ordersCode;
        public String ordersName;
        public String remark;
        public String securityCode;
        public String status;
        public String statusName;
        public String telNo;
        public String tradeMoney;
        public String type;
    }

    public class Commodity {
        public int buyCount;
        public String foodName;
        public String goodsName;
        public String image;
        public int purchaseQuantity;
        public double tradePayMoney;
    }
}
