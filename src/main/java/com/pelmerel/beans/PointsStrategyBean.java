/*
 * Models a points guide response in which data holds StrategyItem entries, each a content text
 * with an image URL.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 积分攻略
 */
public class PointsStrategyBean extends BaseBean {
    public StrategyBean data;

    public class StrategyBean {
        public List<StrategyItem> list;
    }

    public class StrategyItem {
        public String content;
        public String imageUrl;
    }
}
