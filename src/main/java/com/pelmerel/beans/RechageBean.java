/*
 * Models a recharge result response in which data wraps one Rechage item with order, product,
 * operator, account, amount and status fields.
 */
package com.pelmerel.beans;

/**
 * 充值结果单
 */

public class RechageBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Rechage item;
    }

    public class Rechage {
        public String accountNo;
        public String ctype;
        public String dateCreated;
        public int idComRechargeInfo;
        public String image;
        public String operatorName;
        public String ordersCode;
        public String payTime;
        public String productCode;
        public String productName;
        /**
         * rechargeNum is an int while userPrice is a String and tradeMoney is a double, so
         * combining them needs conversion.
         */
        public int rechargeNum;
        /**
         * 充值的状态:1成功或5失败或其他处理中
         */
        public String status;
        public String statusName;
        public double tradeMoney;
        public String userPrice;

    }
}
