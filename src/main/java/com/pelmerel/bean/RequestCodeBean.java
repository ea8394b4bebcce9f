/*
 * Holds a single rgCode string as data beside the inherited status.
 */
package com.pelmerel.bean;

public class RequestCodeBean extends BaseBean{
	public data data;
	public class data{
		public String rgCode;
	}
}
