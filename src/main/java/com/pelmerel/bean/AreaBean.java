/*
 * Response bean whose data carries one area's code and name.
 */
package com.pelmerel.bean;

/**
 * 地区bean
 *
 */
public class AreaBean extends BaseBean {
    public Area data;

    public class Area {
        public int areaCode;//区域编码
        public String areaName;//区域名称
    }
}
