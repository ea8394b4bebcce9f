/*
 * Common response fields status, msg and code, which the response beans here extend.
 */
package com.pelmerel.beans;

public class BaseBean {
	public int status;
	public String msg;
	public int code;
}
