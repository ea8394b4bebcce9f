/*
 * Models an exchange result response whose data wraps one jifen item that holds only a status
 * String.
 */
package com.pelmerel.beans;

/**
 * 积分兑换结果
 */
public class PointsExchangeResultBean extends BaseBean {
    public PointItem data;

    public class PointItem {
        public jifen item;
    }

    public class jifen {
        public String status;
    }
}
