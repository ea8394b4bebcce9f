/*
 * Models a second-hand house listing response whose data holds House entries. Each entry's
 * identity rests on its id alone.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 二手房
 */

public class LifeHouseBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<House> list;
    }

    public class House {
        public String distance;
        public String id;
        public String jushi;
        public String picUrl;
        public String price;
        public String publishTime;
        public String quyu;
        public String title;
        public String xiaoqu;

        /**
         * Two Houses are equal when their ids are equal, whatever their other fields hold. Any
         * other object falls back to Object's identity comparison.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof House) {
                House house = (House) o;
                return this.id.equals(house.id);
            } else {
                return super.equals(o);
            }
        }

        @Override
        public int hashCode() {
            // Hashes only the id, which keeps it consistent with equals; a null id hashes to 0.
            return id == null ? 0 : id.hashCode();
        }
    }
}
