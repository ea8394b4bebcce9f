/*
 * Holds a list of shop entries with review result and status, category name, click count, dates,
 * discount rate, id and name, all strings.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class MysendShopListBean extends BaseBean {

    public List<MySend> data;

    public class MySend{
        public String checkResult ;
        public String checkStatus ;
        public String classInfoName ;
        public String clickCount ;
        public String dateInvalid ;
        public String dateUpdated ;
        public String discountRate ;
        public String idFdShopInfo ;
        public String shopName ;

        /**
         * Expanded-or-collapsed display flag for the entry; the constructor starts it false.
         */
        public boolean isExpand ;

        public MySend(){
            this.isExpand = false ;
        }

    }
}
