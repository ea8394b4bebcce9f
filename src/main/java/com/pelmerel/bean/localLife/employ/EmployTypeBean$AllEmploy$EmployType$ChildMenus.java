package com.pelmerel.bean.localLife.employ;

import java.io.Serializable;

/**
 * Second-level menu entry. displayOrder is a string, so sorting on it as text puts "10" before
 * "2".
 */
public class EmployTypeBean$AllEmploy$EmployType$ChildMenus implements Serializable{
	public String displayOrder;
	public String idClassInfoDefine;
	public String classInfoName;
	final EmployTypeBean$AllEmploy$EmployType outer;

	public EmployTypeBean$AllEmploy$EmployType$ChildMenus(EmployTypeBean$AllEmploy$EmployType outer) {
		this.outer = outer;
	}
}
