/*
 * Models a food category list response whose data holds FoodType entries. In each entry
 * displayOrder and the id are Strings, so numeric sorting needs a parse.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 美食首页
 */

public class FoodTypeBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<FoodType> list;
    }

    public class FoodType implements Serializable {
        public String classInfoName;
        public String displayOrder;
        public String idClassInfoDefine;
    }
}
