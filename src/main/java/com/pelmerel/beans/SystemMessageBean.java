/*
 * Response bean for system messages; data.list holds SystemMessage entries with an int id, while
 * read state, type and creation date arrive as strings.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 系统消息Bean
 * 
 */
public class SystemMessageBean extends BaseBean
{

	public DataBean data; // 返回数据
	public class SystemMessage
	{
		public int idComAppSystemMessage; // 消息id
		public String title; // 标题
		public String icon; // 图标地址
		public String type; // 类型
		public String content; // 内容
		public String businessId; // 业务id
		public String isRead; // 是否已读
		public String dateCreated;
		public String image;

	}

	public class DataBean
	{
		public List<SystemMessage> list;
	}
}
