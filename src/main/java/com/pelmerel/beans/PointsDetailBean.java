/*
 * Models a points gift detail response: data.integralGifts holds one PointsDetailItem with name,
 * description, rules, images, int stock and required points, and a validity window as two long
 * date fields.
 */
package com.pelmerel.beans;

/**
 * 积分商城二级页面(即详情)
 */
public class PointsDetailBean extends BaseBean {
    public PointsDetail data;

    public class PointsDetail {
        public PointsDetailItem integralGifts;
    }

    public class PointsDetailItem {
        public long dateEffictive;
        public long dateInvalid;
        public String giftDesc;
        public int giftLastCounts;
        public String giftName;
        public String giftType;
        public String images;
        public int needIntegral;
        public String useRule;
    }
}
