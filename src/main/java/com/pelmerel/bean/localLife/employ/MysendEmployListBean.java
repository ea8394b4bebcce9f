package com.pelmerel.bean.localLife.employ;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * Response wrapper; data lists the user's own postings with their check status.
 */
public class MysendEmployListBean extends BaseBean{

	public List<MysendEmployListBean$MySend> data;
	
}
