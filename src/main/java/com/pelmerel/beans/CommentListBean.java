/*
 * Comment list response; each comment has the author's nickname and photo, a Double star rating, a
 * date, an id, the text and a picture URL.
 */
package com.pelmerel.beans;

import java.util.List;

public class CommentListBean extends BaseBean {
	public DataBean data;

	public class DataBean {

		public List<Comment> list;

	}

	public class Comment {

		public String nickName;
		
		public String photoUrl;
		
		public Double stars;

		public String dateCreated;

		public int idClientComment;

		public String comment;

		public String picUrl;

	}
}
