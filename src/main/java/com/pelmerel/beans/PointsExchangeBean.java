/*
 * Models a points exchange history response: data holds PointExchangeItem entries with gift name,
 * images, int points consumed, content, status and a long dateCreated.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 获取兑换过的积分列表
 */

public class PointsExchangeBean extends BaseBean {
    public PointExchange data;

    public class PointExchange {
        public List<PointExchangeItem> list;
    }

    public class PointExchangeItem {
        public int consumeIntegral;
        public String content;
        public long dateCreated;
        public String giftName;
        public String images;
        public String status;
    }
}
