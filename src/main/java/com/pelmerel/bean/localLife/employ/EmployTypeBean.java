/*
 * Holds category lists under fixed plate-code fields, each a list of EmployType entries with
 * nested child menus. Every class here implements Serializable, so the whole tree can be written
 * with Java serialization.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class EmployTypeBean extends BaseBean implements Serializable{

	public AllEmploy data;
	
	public static class AllEmploy implements Serializable{
		public List<EmployType> P001;
		public List<EmployType> P002;
		public List<EmployType> P003;
		public List<EmployType> P004;
		public List<EmployType> P005;
		public List<EmployType> P007;
		public List<EmployType> P008;
		public List<EmployType> P009;

		public static class EmployType implements Serializable{
			/**
			 * 是否被选中
			 */
			public boolean isChoose;
			public String displayOrder;
			public String idClassInfoDefine;
			public String classInfoName;

			public List<ChildMenus> childMenus;
			{
				// This instance initializer runs on each construction, so every new entry starts
				// unselected.
				isChoose=false;
			}

			public static class ChildMenus implements Serializable{
				public String displayOrder;
				public String idClassInfoDefine;
				public String classInfoName;
			}
		}
	}
}
