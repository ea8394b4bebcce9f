/*
 * Models a recharge product list response: data holds Recharge entries with the id, type,
 * operator, product code and name, and a String userPrice.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 话费充值需要提交的参数
 */

public class RechargeInfo extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<Recharge> list;
    }

    public class Recharge {
        public String ctype;
        public int idComRechargeInfo;
        public String operatorName;
        public String productCode;
        public String productName;
        public String userPrice;
    }
}
