/*
 * Base holder for a status code and message, extended by most beans here.
 */
package com.pelmerel.bean;

public class BaseBean {
	public Status status;
	
	public class Status{
		public String code;
		public String message;
	}
}
