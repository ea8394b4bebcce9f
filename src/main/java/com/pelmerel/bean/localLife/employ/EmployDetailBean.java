package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper; data holds one job's detail plus the company's other jobs.
 */
public class EmployDetailBean extends BaseBean{

	public EmployDetailBean$EmployDetail data;
}
