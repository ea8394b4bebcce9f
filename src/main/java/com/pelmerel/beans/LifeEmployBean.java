/*
 * Models a job listing response: data holds Employ entries with company, title, address, wage,
 * date and distance fields. All of them are Strings, ids included.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 就业
 */

public class LifeEmployBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<Employ> list;
    }

    public class Employ {
        public String comPic1;
        public String dateUpdated;
        public String distance;
        public String egCompanyName;
        public String idEgCompanyInfo;
        public String idEgJobsInfo;
        public String jobAddress;
        public String jobWages;
        public String title;
    }
}
