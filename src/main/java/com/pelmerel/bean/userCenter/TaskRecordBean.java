/*
 * Carries task records: Data wraps a list of TaskRecord entries, each with a time, an application
 * name and an integral value, all kept as strings.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 任务记录
 */
public class TaskRecordBean extends BaseBean {

	public Data	data;

	public class Data {

		public List<TaskRecord>	list;

		public Data() {
			super();
		}

	}

	public class TaskRecord {

		public String	createTime;			// 时间
		public String	appName;			// 应用名
		public String	giveIntegral;		// 积分

		public TaskRecord() {
			super();
		}

	}

}
