package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * Response wrapper; data is a list of class entries, each with child menus.
 */
public class SelectTypeBean extends BaseBean{
	
	public List<SelectTypeBean$ClassInfo> data;
}
