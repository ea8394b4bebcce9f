/*
 * Models a response whose data wraps one Government item that holds a single govInfoUrl.
 */
package com.pelmerel.beans;

/**
 * 获取politics url
 */

public class GovernmentResponseBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public Government item;
    }

    public class Government {
        public String govInfoUrl;
    }
}
