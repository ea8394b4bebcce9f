/*
 * Models an exchange record response whose data wraps one PrizeRecord with the record id, a
 * person, a phone number and an address.
 */
package com.pelmerel.beans;

/**
 * 获取兑换记录
 */

public class PrizeExchangeRecordBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public PrizeRecord item;
    }

    public class PrizeRecord {
        public String address;
        public int idLtyPrizeRecord;
        public String person;
        public String telNo;
    }
}
