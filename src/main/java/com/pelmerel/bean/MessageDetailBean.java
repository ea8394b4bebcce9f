/*
 * Holds a detail record of busLevel and serviceAtti strings beside the inherited status.
 */
package com.pelmerel.bean;

public class MessageDetailBean extends BaseBean{
	public Equip data;

	public class Equip{
		public String busLevel;
		public String serviceAtti;
	}
}
