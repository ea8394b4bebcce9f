/*
 * Describes one job posting and its company under data, plus other jobs of the same company as
 * JobBean lists. Here the ids, head count and click count are ints, while coordinates and distance
 * stay strings. Company photos appear both as five numbered fields and as a list.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class EmployDetailBean extends BaseBean{

	public EmployDetail data;

	public static class EmployDetail{
		public List<JobBean> elseComJobList;
		public String comAddress;
		public int idEgJobsInfo;
		public int idEgCompanyInfo;
		public String comTrade;
		public int personCount;
		public String comPic1;
		public String comPic2;
		public String comPic3;
		public String comPic4;
		public String comPic5;
		public String welfare;
		public int clickCount;
		public String dateUpdated;
		public String contactRerson;
		public List<String> comPicArray;
		public List<JobBean> comElseJobList;
		public String egCompanyName;
		public String longitude;
		public String comKind;
		public String schoolRecord;
		public String latitude;
		public String contactTelno;
		public String jobType;
		public String yearOfWork;
		public String jobWages;
		public String comScale;
		public String province;
		public String jobRequirement;
		public String county;
		public String city;
		public String town;
		public String jobName;
		public String comDesc;
		public String distance;
	}

	/**
	 * One job entry listed under a company.
	 */
	public static class JobBean{
		/**
		 * A numeric id, while the list beans carry idEgJobsInfo as a string.
		 */
		public int idEgJobsInfo;
		/**
		 * 岗位
		 */
		public String jobName;
		/**
		 * 薪资待遇
		 */
		public String jobWages;
	}
}
