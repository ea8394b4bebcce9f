/*
 * Models a local shop list response: data holds Data entries with shop name, picture, tag, types,
 * stars and distance. The isQuickPay, isSupportBuy and isSupportGroupBuy flags are Strings, not
 * booleans, so callers compare their text.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 本地生活列表
 */

public class LocalLifeBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<Data> list;
    }

    public class Data {
        public String bigType;
        public String distance;
        public String idLbsShopInfo;
        public String isQuickPay;
        public String isSupportBuy;
        public String isSupportGroupBuy;
        public String shopName;
        public String shopPic;
        public String shopTag;
        public String smallType;
        public String stars;
    }
}
