/*
 * Models a goods detail response: data wraps one Goods, and its format list holds Format options.
 * Each option carries a count, a price and an isCheck flag, read by isCheck() and set by
 * setIsCheck.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 在线商城的商品详情
 */

public class GoodsDetailBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Goods goods;
    }

    public class Goods {
        public int agentId;
        public List<Format> format;
        public int idEcGoodsInfo;
        public String remark;
        public String telNo;
    }

    public class Format {
        public int count;
        public int idEcGoodsFormat;
        public boolean isCheck;
        public String name;
        /**
         * The price is a String, so parse it before totalling.
         */
        public String price;

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
