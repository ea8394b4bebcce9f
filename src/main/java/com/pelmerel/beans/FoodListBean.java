/*
 * Models a dish list response: data holds a list of FoodCard entries. Each FoodCard pairs the
 * listed dish fields (names, prices, ids, sales) with a count field that the getCount and setCount
 * accessors read and write.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 点菜列表
 */

public class FoodListBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public List<FoodCard> list;
    }

    public class FoodCard implements Serializable {

        /**
         * Starts at 0 for each new card unless a value is assigned later. The field is public, so
         * code can also change it without going through the setter.
         */
        public int count = 0;
        public String classInfoName;
        /**
         * 现价
         */
        public String discountPrice;
        /**
         * 描述
         */
        public String foodDesc;
        /**
         * 名字
         */
        public String foodName;
        /**
         * 照片
         */
        public String foodPicUrl;
        /**
         * 点述类型ID
         */
        public int idClassInfoDefine;
        public int idFdFoodInfo;
        public int idLbsFoodInfo;
        public int isDel;
        /**
         * 原价
         */
        public String price;
        /**
         * 销售的数量
         */
        public int sellCount;

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
