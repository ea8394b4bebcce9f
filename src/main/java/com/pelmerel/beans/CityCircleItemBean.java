/*
 * Response wrapper for a page of city circle posts held at data.list.
 */
package com.pelmerel.beans;

import java.util.List;

public class CityCircleItemBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public List<CircleItem> list;
    }

}
