/*
 * Models an order list response: data holds a list of OrderBean entries, and OrderBean declares no
 * fields.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 根据用户id获取暂存订单列表
 */

public class OrderListBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<OrderBean> list;
    }

    public class OrderBean {
    }
}
