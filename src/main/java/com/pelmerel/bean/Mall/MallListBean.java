/*
 * Holds a list of shop items under data, each item carrying its name, icons, points cost, ordering
 * value, redemption count and listing dates as plain public fields with no logic.
 */
package com.pelmerel.bean.Mall;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class MallListBean extends BaseBean{

    public ShopList data;

    /**
     * Inner, non-static class, so creating one needs an enclosing MallListBean instance.
     */
    public class shop{
        public int shopId;
        public String shopName;
        public String attributeIcon;
        public String icon;
        public String introduction;
        public int convertPoints;
        public int orders;
        public int convertNumber;
        public String putawayDate;
        public String soldoutDate;
        public String createTime;
        public String control;
        public String status;
        public String appPlatform;
        public String shopType;
        public int convertTime;
        public String convertIntroduction;

    }

    public class ShopList{
        public List<shop> shopList;
    }
}
