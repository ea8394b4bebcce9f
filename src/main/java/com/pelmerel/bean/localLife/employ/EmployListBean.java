package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * Response wrapper; data is the list of job postings, null until assigned.
 */
public class EmployListBean extends BaseBean{

	public List<EmployListBean$Employ> data;
}
