/*
 * Models a shop goods list response: data holds a list of EcShopBean entries, each a Serializable
 * card with name, image, area, sales count and two prices.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 在线商城
 */
public class EcShopList extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<EcShopBean> list;
    }

    public class EcShopBean implements Serializable {
        public String areaInfo;
        /**
         * Both prices are Strings, so any arithmetic on them needs a parse first.
         */
        public String discountPrice;
        public int idEcGoodsInfo;
        public String image;
        public String name;
        public String price;
        public int sallCount;
    }
}
