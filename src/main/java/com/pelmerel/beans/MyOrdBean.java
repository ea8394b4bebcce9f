/*
 * Models a user's order list response whose data holds MyOrd entries. The class also defines int
 * order status codes 5, 10, 20, 25, 30, 40 and 50, plus two codes, 1 and 2, named for comments.
 * MyOrd keeps status and isEvaluation as Strings, so matching them to these constants needs a
 * parse or String.valueOf first.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 我的订单
 */

public class MyOrdBean extends BaseBean {

    public static final int PAY = 10;
    public static final int REFUND = 30;
    public static final int COUSUMPTION = 20;
    public static final int OVERDUE = 40;
    public static final int TOBEPAY = 5;
    public static final int ISCOMMENT = 1;
    public static final int ISNOTCOMMENT = 2;
    public static final int WAITREFUND = 25;
    public static final int RECEIVED = 50;

    public DataBean data;

    public class DataBean {
        public List<MyOrd> list;
    }

    public class MyOrd {
        public int createdUser;
        public String dateComsume;
        public String dateCreated;
        public int idLbsOrders;
        public String image;
        public String isEvaluation;
        public String mobilePhone;
        public String orderCode;
        public String ordersName;
        public String payOrdersNo;
        public String payTime;
        public String remark;
        public String securityCode;
        public String status;
        public String statusName;
        /**
         * The amount is a String here, unlike the double tradeMoney in the group-buy and shop
         * order detail beans.
         */
        public String tradeMoney;
        public String tradeType;
        public String type;
    }
}
