/*
 * Models a response whose data holds the current points total as a String userPoints.
 */
package com.pelmerel.beans;

/**
 * 获取当前积分总数
 */
public class PointsBean extends BaseBean {
    public PointItem data;

    public class PointItem {
        public String userPoints;
    }
}
