package com.pelmerel.bean.localLife.employ;

/**
 * One job entry listed under a company; the owning bean is fixed at construction.
 */
public class EmployDetailBean$JobBean{
	public int idEgJobsInfo;
	/**
	 * 岗位
	 */
	public String jobName;
	/**
	 * 薪资待遇
	 */
	public String jobWages;
	final EmployDetailBean outer;

	public EmployDetailBean$JobBean(EmployDetailBean outer) {
		this.outer = outer;
	}
}
