package com.pelmerel.bean.localLife.employ;

/**
 * One posting row. Ids, distance and wages are strings, so parse before sorting or comparing them.
 */
public class EmployListBean$Employ{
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
	final EmployListBean outer;

	public EmployListBean$Employ(EmployListBean outer) {
		this.outer = outer;
	}
}
