/*
 * Models a carousel picture response with a doubled nesting, data.data. The outer data is a
 * DataBean, and its own data field is the RollViewPic list.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 本地生活首页滚动图片
 */

public class LocalLifeRollViewBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<RollViewPic> data;
    }

    public class RollViewPic {
        public String adId;
        public String imageContent;
        public String imageType;
        public String imageUrl;
    }
}
