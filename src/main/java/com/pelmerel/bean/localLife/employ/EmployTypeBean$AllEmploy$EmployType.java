package com.pelmerel.bean.localLife.employ;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level menu entry with its children. isChoose is selection state that starts false and is
 * serialized with the other fields.
 */
public class EmployTypeBean$AllEmploy$EmployType implements Serializable{
	/**
	 * 是否被选中
	 */
	public boolean isChoose;
	public String displayOrder;
	public String idClassInfoDefine;
	public String classInfoName;

	public List<EmployTypeBean$AllEmploy$EmployType$ChildMenus> childMenus;
	{
		isChoose=false;
	}

	final EmployTypeBean$AllEmploy outer;

	public EmployTypeBean$AllEmploy$EmployType(EmployTypeBean$AllEmploy outer) {
		this.outer = outer;
	}
}
