/*
 * Carries sign-in credit data: todayPoints, currentLogin, today's status and a list of DayTask
 * entries. Each DayTask has a start date, an end date and points, all kept as strings.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 签到天数获取积分
 */
public class LoginDaysCreditBean extends BaseBean {

	public Data	data;

	public class Data {

		public String			todayPoints;
		public String			currentLogin;
		public String			getStatus; // 今日是否登陆
		public List<DayTask>	taskLogin;  //任务列表

		public Data() {
			super();
		}

		public class DayTask {

			public String		taskEnddate;			// 结束日期
			public String		taskStartdate;	// 开始日期
			public String		getPoints;			// 获取积分

			public DayTask() {
				super();
			}

		}

	}

}
