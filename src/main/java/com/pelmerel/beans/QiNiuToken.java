/*
 * Models a token response whose data holds the token String in item, a domain name, and a time
 * value that isTimeout checks.
 */
package com.pelmerel.beans;

/**
 * 获取七牛的toekn和 url
 */

public class QiNiuToken extends BaseBean {
    public DataBean data;

    public class DataBean {
        public String item;
        public String qiNiuDomainName;
        public long time;

        /**
         * Returns true only when currentTime is more than 5400 (90 × 60) past time, in the same
         * unit as time. For example, with time 1000 it gives false at 6400 and true at 6401.
         */
        public boolean isTimeout(long currentTime) {
            double timeDiff = currentTime - this.time;
            if (timeDiff > (90 * 60)) {
                return true;
            }
            return false;
        }

        public String getQiNiuDomainName() {
            return qiNiuDomainName;
        }
    }
}
