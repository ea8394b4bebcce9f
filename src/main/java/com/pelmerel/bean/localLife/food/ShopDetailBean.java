/*
 * Holds one shop's detail record, covering identity, name, description, rating, review state,
 * business hours, contact, photos, category, dates and location, plus a list of description
 * elements.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class ShopDetailBean extends BaseBean {

    public ShopDetail data ;

    public class ShopDetail{
        /**
         * Most string fields default to the empty string, so they are non-null unless later set to
         * null; the vice photos, business hours, shopDescList and checkResult have no default and
         * start null.
         */
        public String idFdShopInfo = "" ;
        public String shopName = "" ;
        public String clickCount = "" ;
        public String shopPhotoVice1 ;
        public String shopDesc = "" ;
        public String stars = "" ;
        public String checkStatus = "" ;
        public String discountRate = "" ;
        public String timeStartBussiness ;
        public String timeEndBussiness ;
        public String address = "" ;
        public String telNo = "" ;
        public List<ShopDesc> shopDescList ;
        public String shopPhotoVice2 ;

        public String isApprove = "" ;
        public String shopPhoto = "" ;
        public String idClassInfoDefine = "" ;
        public String classInfoName = "" ;
        public String dateCreated = "" ;
        public String dateEffective = "" ;
        public String dateInvalid = "" ;
        public String dateUpdated = "" ;
        public String province = "" ;
        public String city = "" ;
        public String county = "" ;
        public String town = "" ;
        public String townName = "" ;
        public String distance = "" ;
        public String lat = "" ;
        public String lng = "" ;
        public String checkResult ;

        /**
         * One description element: an integer type and an integer order number alongside its
         * content string.
         */
        public class ShopDesc{
            public int elementType ;
            public int orderNumber ;
            public String elementContent ;
        }
    }

}
