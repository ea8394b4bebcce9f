package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.io.Serializable;

/**
 * Serializable; every object it reaches, including the nested menu types, must be Serializable
 * too.
 */
public class EmployTypeBean extends BaseBean implements Serializable{

	public EmployTypeBean$AllEmploy data;
	
}
