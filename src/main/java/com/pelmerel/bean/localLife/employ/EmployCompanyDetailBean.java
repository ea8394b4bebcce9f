package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper whose data holds one company's detail with its job posting.
 */
public class EmployCompanyDetailBean extends BaseBean{

	public EmployCompanyDetailBean$CompanyDetail data;
}
