/*
 * Wraps a list of AppDeatail entries under data, without extending BaseBean.
 */
package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.AppDeatail;

import java.util.List;

public class AppDownListBean{

    public AppList data;

    public class AppList{
        public List<AppDeatail> appList;
    }

}
