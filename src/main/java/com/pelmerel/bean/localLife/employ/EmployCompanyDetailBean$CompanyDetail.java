package com.pelmerel.bean.localLife.employ;

import java.util.List;

/**
 * Every value, including coordinates and personCount, arrives as a string, so parse before numeric
 * use. The owning bean is fixed at construction.
 */
public class EmployCompanyDetailBean$CompanyDetail{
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
	final EmployCompanyDetailBean outer;

	public EmployCompanyDetailBean$CompanyDetail(EmployCompanyDetailBean outer) {
		this.outer = outer;
	}
}
