/*
 * Holds the publish reply, whose single flag tells update from insert.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

public class EmployReleaseBean extends BaseBean{

	public Release data;

	public static class Release{
		/**
		 * 1是update 2是插入
		 */
		public String isUpdate;
	}
}
