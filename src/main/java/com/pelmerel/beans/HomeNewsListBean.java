/*
 * Models a news list response whose data holds a ctype and a list of the shared NewsBean entries.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 首页---热点资讯 根据位置请求
 */

public class HomeNewsListBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public String ctype;
        public List<NewsBean> list;
    }
}
