package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * Response wrapper; data is a list of class entries, each with child menus.
 */
public class SelectTypeBean extends BaseBean{
	
	public List<ClassInfo> data;

	/**
	 * A class entry with its sub-entries.
	 */
	public static class ClassInfo{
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
		public List<ClassInfoSub> childMenus;
	}

	/**
	 * Sub-entry nested in the top SelectTypeBean, not in the parent ClassInfo.
	 */
	public static class ClassInfoSub{
		/**
		 * id
		 */
		public String idClassInfoDefine;
		/**
		 * 名字
		 */
		public String classInfoName;
	}
}
