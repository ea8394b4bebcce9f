/*
 * Carries online credit data: the total online time plus a list of Task entries, each with a task
 * time, points earned and completion status, all kept as strings.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 在线获取积分
 */
public class OnLineCreditBean extends BaseBean {

	public Data	data;

	public class Data {

		public String			onlineTime;	// 在线总时间
		public List<Task>	taskOnline;		// 在线日期列表

		public Data() {
			super();
		}

		public class Task {

			public String		taskTime;			// 任务时间
			public String		getPoints;			// 获取积分
			public String		status;		// 是否完成

			public Task() {
				super();
			}

		}

	}

}
