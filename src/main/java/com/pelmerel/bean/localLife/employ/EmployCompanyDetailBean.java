/*
 * Carries one company and one job posting under data. The company side has its name, trade, kind,
 * scale, status, photos, contact person and phone. The location is given as province, city,
 * county, town, address and coordinates. The job side has its name, type, wages, requirements,
 * welfare, schooling, experience, head count and status.
 */
package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class EmployCompanyDetailBean extends BaseBean{

	public CompanyDetail data;

	/**
	 * Every value, including coordinates and personCount, arrives as a string, so parse before numeric
	 * use.
	 */
	public static class CompanyDetail{
		public String companyStatus;
		public String comTrade;
		public List<String> comPicArray;
		public String contactTelNo;
		public String comName;
		public String latitude;
		public String longitude;
		public String contactPerson;
		public String jobWages;
		public String jobType;
		public String comDesc;
		public String county;
		public String jobName;
		public String welfare;
		public String idEgJobsInfo;
		public String comKind;
		public String schoolRecord;
		public String city;
		public String yearOfWork;
		public String comAddress;
		public String jobAddress;
		public String comScale;
		public String province;
		public String jobRequirement;
		public String personCount;
		public String jobStatus;
		public String town;
		public String idEgCompanyInfo;
	}
}
