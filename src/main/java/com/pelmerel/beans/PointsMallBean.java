/*
 * Models a points mall response: data holds PointsMall entries, each with a gift id, name, images
 * and the int points it needs.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 积分商城
 */

public class PointsMallBean extends BaseBean {
    public PointsMallItem data;

    public class PointsMallItem {
        public List<PointsMall> list;
    }

    public class PointsMall {
        public String giftName;
        public int idComIntegralGifts;
        public String images;
        public int needIntegral;
    }
}
