/*
 * Models a shop search response: data holds ShopBean entries with the shop fields of
 * LocalLifeBean.Data plus shopBigName and shopBigtype.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 搜索商户
 */

public class SearchShopListBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<ShopBean> list;
    }

    public class ShopBean {
        public String bigType;
        /**
         * distance is an int here, while LocalLifeBean keeps it as a String.
         */
        public int distance;
        public String idLbsShopInfo;
        public String isQuickPay;
        public String isSupportBuy;
        public String isSupportGroupBuy;
        public String shopBigName;
        public String shopBigtype;
        public String shopName;
        public String shopPic;
        public String shopTag;
        public String smallType;
        public String stars;
    }
}
