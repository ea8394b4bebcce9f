/*
 * Models a prize detail response whose data wraps one PrizeDetail holding the prize id and its
 * remark.
 */
package com.pelmerel.beans;

/**
 * 抽奖详情再得到抽奖的ID
 */

public class PrizeDetailBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public PrizeDetail item;
    }

    public class PrizeDetail {
        public int idLtyPrizeInfo;
        public String prizeRemark;
    }
}
