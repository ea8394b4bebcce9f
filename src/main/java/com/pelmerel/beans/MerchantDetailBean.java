/*
 * Models a merchant detail response. data.list wraps one MerchantDetail, not a collection, despite
 * the field name. MerchantDetail carries address parts, contact, opening hours, photos, rating,
 * location and approval and check status. Its shopDescList holds MerchantDesc blocks, each tagged
 * with a numeric elementType and an orderNumber.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 商户详情
 */

public class MerchantDetailBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public MerchantDetail list;
    }

    public class MerchantDetail {
        /**
         * 详细地址
         */
        public String address;
        public String checkResult;
        public String checkStatus;
        /**
         * 市
         */
        public String city;
        public String classInfoName;
        /**
         * 查看详情的次数
         */
        public String clickCount;
        /**
         * 县区
         */
        public String county;
        public String dateCreated;
        public String dateEffective;
        public String dateInvalid;
        public String dateUpdated;
        public String discountRate;
        public String distance;
        /**
         * 饮食类型
         */
        public String idClassInfoDefine;
        /**
         * 商家ID
         */
        public String idFdShopInfo;
        /**
         * 是否已经批准了自己的店铺
         */
        public String isApprove;
        /**
         * lat and lng are Strings, so parse them before any numeric use.
         */
        public String lat;
        public String lng;
        /**
         * 省
         */
        public String province;
        /**
         * 介绍
         */
        public String shopDesc;
        public List<MerchantDesc> shopDescList;
        public String shopName;
        public String shopPhoto;
        public String shopPhotoVice1;
        public String shopPhotoVice2;
        public String stars;
        /**
         * 电话
         */
        public String telNo;
        /**
         * 营业的结束时间点
         */
        public String timeEndBussiness;
        /**
         * 营业的开始时间点
         */
        public String timeStartBussiness;
        /**
         * 乡镇
         */
        public String town;
        public String townName;

        /**
         * MerchantDesc is an inner class of an inner class, so building one in code needs a
         * MerchantDetail instance, which in turn needs a MerchantDetailBean.
         */
        public class MerchantDesc {

            public String elementContent;
            public int elementType;
            public int orderNumber;
        }

    }
}
