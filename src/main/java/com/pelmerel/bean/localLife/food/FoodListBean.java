/*
 * Holds a list of food cards marked Serializable, each carrying dish details as strings plus a
 * quantity that starts at zero and is read and set through a getter and setter.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FoodListBean extends BaseBean {

    public List<FoodCard> data;

    public class FoodCard implements Serializable {

        /**
         * Fixed string keys for card properties; ID's key does not match idFdFoodInfo, which has a
         * key of its own.
         */
        public static final String IDFDFOODINFO = "idFdFoodInfo";
        public static final String ID = "_id";
        public static final String FOODNAME = "foodName";
        public static final String FOODDESC = "foodDesc";
        public static final String PRICE = "price";
        public static final String DISCOUNTPRICE = "discountPrice";
        public static final String DISCOUNTRATE = "discountRate";

        public int idFdFoodInfo;
        public String foodName;
        public String foodDesc;
        public int isDel;
        public String foodPicUrl;
        /**
         * Prices, discount rate, order count and validity period are strings, so arithmetic on
         * them needs parsing first.
         */
        public String price;
        public String discountPrice;
        public String discountRate;
        public String orderNums;
        public String validPeriod;

        /**
         * Per-card quantity, separate from the descriptive fields; the constructor sets it to
         * zero.
         */
        public int count;

        public FoodCard() {
            this.count = 0;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
