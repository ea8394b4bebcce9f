/*
 * Models a response whose data wraps one HomeUrl item holding five separate URLs: bus, express,
 * movie, plane and train.
 */
package com.pelmerel.beans;

/**
 * 获取 机票 , 汽车票 ...那一行的 url
 */

public class HomeUrlBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public HomeUrl item;
    }

    public class HomeUrl {
        public String busUrl;
        public String expressUrl;
        public String movieUrl;
        public String planeUrl;
        public String trainUrl;
    }
}
