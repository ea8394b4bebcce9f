/*
 * Base type holding a display stage (apptype), its title and a count. setType keeps apptype and
 * titleName in step, and equality and hashing use only apptype.
 */
package com.pelmerel.bean;

public class AppType {

    public static final String ID = "_id";
    public static final String TITLENAME = "titlename";
    public static final String APPTYPE = "apptype";
    public static final String APPNUM = "appnum";

    /**
     * These are non-final statics. Their values 0, 1 and 2 match AppManage's APP_STATUS_*
     * constants, so setType(APP_STATUS_BE_INSTALLED) yields the title 待安装.
     */
    public static int APP_STATUS_DATA_0 = 0;//进行中
    public static int APP_STATUS_DATA_2 = 1;//待安装
    public static int APP_STATUS_DATA_4 = 2;//已安装

    public int apptype;//显示app类型
    public String titleName;//标题名称
    public int appNum;

    public int getAppType() {
        return apptype;
    }

    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    /**
     * A value outside the three keeps the previous titleName.
     */
    public void setType(int apptype) {
        this.apptype = apptype;
        if (apptype == APP_STATUS_DATA_0) {
            titleName = "进行中";
        } else if (apptype == APP_STATUS_DATA_2) {
            titleName = "待安装";
        } else if (apptype == APP_STATUS_DATA_4) {
            titleName = "已安装";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppType)) {
            return false;
        }
        AppType bean = (AppType)o;
        return bean.apptype == this.apptype;
    }

    @Override
    public int hashCode() {
        return apptype;
    }
}
