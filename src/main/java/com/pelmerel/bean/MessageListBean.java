/*
 * Holds a list of messages, each with ids, title, status, content and creation time as strings.
 */
package com.pelmerel.bean;

import java.util.List;

public class MessageListBean extends BaseBean{
	public List<MSG> data;
	
	public class MSG{
		public String equipmentId;
		public String title;
		public String id;
		public String messageStatus;
		public String msgContent;
		public String createTime;
	}
}
