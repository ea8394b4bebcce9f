/*
 * Models a news type list response whose data holds NewsType entries, each a typeCode paired with
 * its typeName.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 咨询类型
 */

public class NewsTypeListBean extends BaseBean {
    public DataBase data;

    public class DataBase {
        public List<NewsType> list;
    }

    public class NewsType {
        public String typeCode;
        public String typeName;
    }
}
