package com.pelmerel.beans;

import java.util.List;

/**
 * 店铺评论Bean
 * 
 */
public class shopReviews extends BaseBean
{
	public DataBean data; // 返回数据
	public class Reviews
	{
		public String nickName; // 昵称
		public String photoUrl; // 头像地址
		/**
		 * stars is a String here, while ShopDetail holds a double.
		 */
		public String stars; //星级
		public String comment; // 评论
		public String dateCreated; //点评日期
		public String picUrl;// 用户发送的图片

	}

	public class DataBean
	{
		public List<Reviews> list;
	}
}
