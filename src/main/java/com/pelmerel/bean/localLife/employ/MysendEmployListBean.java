/*
 * Lists posted jobs with check status and result, click count, wages, address and update time.
 * Each entry's isExpand starts false.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class MysendEmployListBean extends BaseBean{

	public List<MySend> data;
	
	public static class MySend {
		public String idEgJobsInfo;
		public String title;
		public String checkResult;
		public String checkStatus;
		public String dateUpdated;
		public String clickCount;
		public String jobWages;
		public String jobAddress;
		public boolean isExpand;
		{
			isExpand=false;
		}
	}
}
