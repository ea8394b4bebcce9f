/*
 * Holds a list of shop entries whose values are all strings: type, distance, two explanation
 * lines, shop id, intro, approval flag, picture, title and update date.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class LifeBean extends BaseBean {

    public List<Data> data;

    public class Data {
        public String dataType;
        public String distance;
        public String explainOne;
        public String explainTwo;
        public String idFdShopInfo;
        public String intro;
        public String isApprove;
        public String pic;
        public String title;
        public String updateDate;
    }
}
