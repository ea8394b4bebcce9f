/*
 * Holds a list of shop entries whose equality and hash depend only on the idFdShopInfo string.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class ShopListBean extends BaseBean {

    public List<Food> data;

    public class Food {
        public String idFdShopInfo;
        public String shopPhoto;
        public String shopName;
        public String shopDesc;
        public String classInfoDefine;
        public String idClassInfoDefine;
        public String discountRate;
        public String distance;
        public String isApprove;
        public String dateCreated;
        public String dateInvalid;

        /**
         * A Food equals another Food when their idFdShopInfo strings match, whatever the other
         * fields hold; any other object falls back to Object identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Food) {
                Food food = (Food) o;
                return this.idFdShopInfo.equals(food.idFdShopInfo);
            } else {
                return super.equals(o);
            }
        }

        /**
         * Agrees with equals: matching ids give the same hash, and a null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return idFdShopInfo != null ? idFdShopInfo.hashCode() : 0;
        }
    }


}
