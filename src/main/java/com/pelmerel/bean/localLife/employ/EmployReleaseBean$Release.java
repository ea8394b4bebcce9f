package com.pelmerel.bean.localLife.employ;

/**
 * isUpdate is a string, so compare it with "1" or "2", not with numbers.
 */
public class EmployReleaseBean$Release{
	/**
	 * 1是update 2是插入
	 */
	public String isUpdate;
	final EmployReleaseBean outer;

	public EmployReleaseBean$Release(EmployReleaseBean outer) {
		this.outer = outer;
	}
}
