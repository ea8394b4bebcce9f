/*
 * Holds a response whose data field wraps a list of carousePhoto entries, each carrying ids, time,
 * paths, URL, type strings and an orders value.
 */
package com.pelmerel.pager.carouselfigure;

import com.pelmerel.bean.BaseBean;

import java.util.List;

public class MallListPhotoBean extends BaseBean {

	public PhotoList data;

	public class PhotoList {

		public List<carousePhoto> carousePhotoList;

	}

	public class carousePhoto {
		public String createTime;
		public int id;
		public int paramsId;
		public String pointType;
		public String photoPath;
		public String photoUrl;
		public String type;
		public int orders;

	}

}
