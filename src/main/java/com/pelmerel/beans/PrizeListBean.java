/*
 * Models a prize list response: data holds Prize entries with ids, name, image, type, created date
 * and an isExchange String. The outer class and both inner classes implement Serializable, which
 * inner classes need, since each one holds a reference to its enclosing instance.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 获取抽奖列表
 */

public class PrizeListBean extends BaseBean implements Serializable {
    public DataBean data;

    public class DataBean implements Serializable {
        public List<Prize> list;
    }

    public class Prize implements Serializable {
        public String dateCreated;
        public int idLtyPrizeInfo;
        public int idLtyPrizeRecord;
        public String isExchange;
        public String prizeImage;
        public String prizeName;
        public String prizeType;
    }
}
