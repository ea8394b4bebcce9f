/*
 * Models a group-buy list response: data holds GroupBean entries. Each entry is a Serializable
 * card with an id, images, a title, a remaining count and two prices.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 团购列表
 */

public class GroupListBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public List<GroupBean> list;
    }

    public class GroupBean implements Serializable {
        /**
         * Kept as a String, like price, so comparing the two prices needs a parse.
         */
        public String discountPrice;
        public int idLbsGroupBuyInfo;
        public String images;
        /**
         * 剩余的数量
         */
        public int lastCount;
        /**
         * 标题
         */
        public String name;
        /**
         * 团购原价
         */
        public String price;
    }
}
