/*
 * Carries only the inherited status; its data type declares no fields.
 */
package com.pelmerel.bean;

public class NoDataBean extends BaseBean{
	public data data;
	public class data{
	}
}
