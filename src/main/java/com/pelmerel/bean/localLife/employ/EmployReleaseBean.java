package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper for publishing a job posting; data reports update or insert.
 */
public class EmployReleaseBean extends BaseBean{

	public EmployReleaseBean$Release data;
}
