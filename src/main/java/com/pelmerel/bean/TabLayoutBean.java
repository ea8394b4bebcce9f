/*
 * Holds an ordered list of serial numbers; the constants give the serial strings for four tabs.
 */
package com.pelmerel.bean;

import java.util.List;

public class TabLayoutBean {
	public static final String Number1_LOCATION="1";
	public static final String Number2_TASK_CENTER="2";
	public static final String Number3_SHOP="3";
	public static final String Number4_USERCENTER="4";
	public List<String> serialNums;
}
