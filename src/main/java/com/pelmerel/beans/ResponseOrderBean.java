/*
 * Models an order creation response in which data is a Serializable ResponseBean. It holds the
 * order code, name and double amount and the two callback URLs, and its toString lists them all on
 * one line.
 */
package com.pelmerel.beans;

import java.io.Serializable;

public class ResponseOrderBean extends BaseBean {

    public ResponseBean data;

    public class ResponseBean implements Serializable {

        /**
         * 订单号
         */
        public String orderCode;

        /**
         * 订单名称
         */
        public String orderName;

        /**
         * 订单金额
         */
        public double tradeMoney;

        /**
         * 支付宝回调url
         */
        public String alipayCallback;

        /**
         * 微信结束回调url
         */
        public String wechatCallback;

        /**
         * Quotes wrap each String field but not tradeMoney, and a null String prints as null
         * inside the quotes.
         */
        @Override
        public String toString() {
            return "ResponseBean{" +
                    "orderCode='" + orderCode + '\'' +
                    ", orderName='" + orderName + '\'' +
                    ", tradeMoney=" + tradeMoney +
                    ", alipayCallback='" + alipayCallback + '\'' +
                    ", wechatCallback='" + wechatCallback + '\'' +
                    '}';
        }
    }
}
