/*
 * Models a carousel list response: data holds Serializable RollViewPic entries with image content,
 * type and URL. This RollViewPic is a different class from the one in LocalLifeRollViewBean.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 根据 bigType 类型获取对应栏目的轮播图列表:A本地直供 B 本地生活 C 特产销售
 */

public class PortalListBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<RollViewPic> list;
    }

    public class RollViewPic implements Serializable {
        public String imageContent;
        public String imageType;
        public String imageUrl;
    }
}
