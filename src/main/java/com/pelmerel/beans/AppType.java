/*
 * Section type shared by app entries: setType stores a numeric type and sets the matching display
 * title, and equality and hashing use that type alone.
 */
package com.pelmerel.beans;

/**
 * 各不同类型APP 的对象
 * 
 */
public class AppType {
	// 应用类型
	public static final String APPTYPE = "apptype";
	// id
	public static final String ID = "_id";
	// 类型名称
	public static final String TITLENAME = "titlename";
	// 第三方应用个数
	public static final String APPNUM = "appnum";

	// 用户显示 title name
	public String titleName;
	public int appNum;
	public int apptype;

	//静态变量 显示应用状态
	public static int APP_STATUS_DATA_0 = 0;
	public static int APP_STATUS_DATA_2 = 1;
	public static int APP_STATUS_DATA_4 = 2;

	public void setType(int type) {
		apptype = type;

		// A type outside these three keeps the previous titleName.
		if (type == APP_STATUS_DATA_0) {
			titleName = "进行中";
		} else if (type == APP_STATUS_DATA_2) {
			titleName = "待安装";
		} else if (type == APP_STATUS_DATA_4) {
			titleName = "已安装";
		}
	}

	public void setAppNum(int nCount) {
		appNum = nCount;
	}

	// 点击用于 判断是哪个size 事件 横向显示是那个list
	public int getAppType() {
		return apptype;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppType)) {
			return false;
		}
		AppType TypeObj = (AppType) o;
		return TypeObj.apptype == apptype;
	}

	@Override
	public int hashCode() {
		return apptype;
	}
}
