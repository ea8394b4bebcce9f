/*
 * Wraps a single shop id string inside a one-field data object.
 */
package com.pelmerel.bean.localLife.food;

import com.pelmerel.bean.BaseBean;

public class ShopIdBean extends BaseBean {

    public ShopId data ;

    public class ShopId{
        public String idFdShopInfo ;
    }
}
