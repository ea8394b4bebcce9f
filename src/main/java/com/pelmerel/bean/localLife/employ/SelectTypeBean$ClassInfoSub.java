package com.pelmerel.bean.localLife.employ;

/**
 * Sub-entry whose owner is the top SelectTypeBean, not the parent ClassInfo.
 */
public class SelectTypeBean$ClassInfoSub{
	/**
	 * id
	 */
	public String idClassInfoDefine;
	/**
	 * 名字
	 */
	public String classInfoName;
	final SelectTypeBean outer;

	public SelectTypeBean$ClassInfoSub(SelectTypeBean outer) {
		this.outer = outer;
	}
}
