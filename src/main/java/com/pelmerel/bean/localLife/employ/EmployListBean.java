/*
 * Holds a list of job summaries under data: job and company ids as strings, a photo, address,
 * update time, distance, title, company name and wages.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class EmployListBean extends BaseBean{

	public List<Employ> data;

	public static class Employ{
		public String idEgJobsInfo;
		public String comPic1;
		public String idEgCompanyInfo;
		public String jobAddress;
		public String dateUpdated;
		/**
		 * 和自己的直线距离
		 */
		public String distance;
		/**
		 * 岗位名
		 */
		public String title;
		/**
		 * 公司名
		 */
		public String egCompanyName;
		/**
		 * 报酬
		 */
		public String jobWages;
	}
}
