/*
 * Carries a user summary: photo, nickname, login name, points, wifiTime, message and task counts,
 * task points, myPublish, roleId and whether points can be claimed, all kept as strings.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class UserInfoBean extends BaseBean {

	public data	data;

	public class data {

		public String	photo;// 头像
		public String	nickName; //昵称
		public String	loginName;//电话
		public String	userPoints;//积分
		public String	wifiTime;// 流量
		public String	messageNum;// 消息数量
		public String	taskNum;//任务数量
		public String	taskPoints;//任务积分
		public String	myPublish;// 我发表的
		public String	roleId;//会员等级
		public String	pointStatus;//是否可以获取积分

		/**
		 * Builds one line that names all eleven fields in declaration order; null fields appear as
		 * null.
		 */
		@Override
		public String toString() {
			return "data [photo=" + photo + ", nickName=" + nickName
					+ ", loginName=" + loginName + ", userPoints=" + userPoints
					+ ", wifiTime=" + wifiTime + ", messageNum=" + messageNum
					+ ", taskNum=" + taskNum + ", taskPoints=" + taskPoints
					+ ", myPublish=" + myPublish + ", roleId=" + roleId
					+ ", pointStatus=" + pointStatus + "]";
		}

		public data() {
			super();
		}

	}
}
