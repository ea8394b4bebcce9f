/*
 * Response bean wrapping one system message item with its id and content.
 */
package com.pelmerel.beans;

public class SystemBean extends BaseBean
{
	public DataBean data; // 返回数据
	public class System
	{
		public String idComAppSystemMessage;
		public String systemContent;
	}

	public class DataBean
	{
		public System item;
	}
}
