package com.pelmerel.bean.localLife.employ;

import java.util.List;

/**
 * A class entry with its sub-entries; the owning bean is fixed at construction.
 */
public class SelectTypeBean$ClassInfo{
	/**
	 * id
	 */
	public String idClassInfoDefine;
	/**
	 * 名字
	 */
	public String classInfoName;

	/**
	 * 子名字
	 */
	public List<SelectTypeBean$ClassInfoSub> childMenus;
	final SelectTypeBean outer;

	public SelectTypeBean$ClassInfo(SelectTypeBean outer) {
		this.outer = outer;
	}
}
