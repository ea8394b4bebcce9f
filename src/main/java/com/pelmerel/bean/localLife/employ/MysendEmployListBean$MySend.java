package com.pelmerel.bean.localLife.employ;

/**
 * isExpand starts false each time an instance is constructed; checkStatus and clickCount are
 * strings.
 */
public class MysendEmployListBean$MySend {
	public String idEgJobsInfo;
	public String title;
	public String checkResult;
	public String checkStatus;
	public String dateUpdated;
	public String clickCount;
	public String jobWages;
	public String jobAddress;
	public boolean isExpand;
	{
		isExpand=false;
	}
	final MysendEmployListBean outer;

	public MysendEmployListBean$MySend(MysendEmployListBean outer) {
		this.outer = outer;
	}
}
