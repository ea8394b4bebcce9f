/*
 * Rating list response: a comment count and a private data holder whose entries carry the rater's
 * id, nickname, photo, star text, comment and date.
 */
package com.pelmerel.beans;

import java.util.List;

public class CommendListBean extends BaseBean {
	private DataBean data;
	public int commontCount;

	public class DataBean {
		public List<Commend> list;

	}

	public class Commend {
		public int createdUser;
		public String nickName;
		public String stars;
		public String comment;
		public String dateCreated;
		public String photoUrl;
	}
}
