/*
 * Wraps a list of AppComm entries under data, with no logic of its own.
 */
package com.pelmerel.bean.appMarket;

import com.pelmerel.bean.AppComm;
import com.pelmerel.bean.BaseBean;

import java.util.List;

public class AppListBean extends BaseBean{

    public AppList data;

    public class AppList{
        public List<AppComm> appList;
    }

}
