/*
 * Models a news detail response: data wraps one NewsDetail with NewsBean's fields plus content.
 * Unlike the other response beans it does not extend BaseBean.
 */
package com.pelmerel.beans;

/**
 * 资讯详情
 */

public class NewsDetailBean {

    public DataBase data;

    public class DataBase {
        public NewsDetail item;
    }

    public class NewsDetail {
        public String content;
        public String ctype;
        public String dateCreated;
        public int idComNews;
        public String image;
        public String source;
        public String title;
        public String url;
        public String urlType;
    }
}
