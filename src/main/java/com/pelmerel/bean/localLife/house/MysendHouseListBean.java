/*
 * Carries the list of houses the user has published. Each MySend starts with isExpand set to
 * false, a flag for whether its entry can expand.
 */
package com.pelmerel.bean.localLife.house;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 我发布的房源列表
 */
public class MysendHouseListBean extends BaseBean {

	public List<MySend>	data;

	public class MySend {

		public String				price;			// 价格

		public String				id;				// id

		public String				houseType;		// 出租出售

		public String				viewerNumber;	// 浏览次数

		public String				updateTime;		// 更新时间

		public String				status;			// 房源状态

		public String				auditInfo;		// 审核信息

		public String				title;			// 房源标题

		public boolean isExpand;//是否可展开

		public MySend() {
			super();
			isExpand = false;
		}

	}
}
