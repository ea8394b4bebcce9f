/*
 * Holds one house listing's detail response: the BaseBean envelope carries a single HouseDetail in
 * data. HouseDetail holds the listing's fields, such as title, price, lat, lng, status and paging
 * values, plus a list of Photo entries. Nearly every field is a String, so callers parse any
 * numbers themselves.
 */
package com.pelmerel.bean.localLife.house;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 房屋详情
 */
public class HouseDetailBean extends BaseBean {

	public HouseDetail	data;

	/**
	 * This is a non-static inner class, so code outside must supply an enclosing HouseDetailBean
	 * instance to create one with new.
	 */
	public class HouseDetail {

		public String		pageTotal;
		public String		userId;
		public String		houseAllocation;
		public String		updateTime;
		public String		publishTime;
		public String		fukuanfangshi;
		public String		jushi;
		public String		hireType;
		public String		miaoshu;
		public String		quyuName;
		public String		floor;
		public String		zhuangxiu;
		public String		shenfen;
		public String		xiaoqu;
		public String		zonglouceng;
		public String		lat;
		public String		equipmentId;
		public String		price;
		public String		lng;
		public String		houseType;
		public String		ruzhushijian;
		public String		pageSize;
		public String		qq;
		public String		size;
		public String		viewerNumber;
		public String		status;
		public String		id;
		public String		title;
		public String		lianxidianhua;
		public String		huxingting;
		public String		huxingwei;
		public String		caoxiang;
		public String		lianxiren;
		public String		audit;
		public String		curPage;
		/**
		 * This is the only int field here, so it reads 0 when it is never set.
		 */
		public int			quyu;
		public String		auditInfo;
		public String		auditTime;
		/**
		 * Photos attached to the listing; it stays null if it is never set.
		 */
		public List<Photo>	images;

		public HouseDetail() {
			super();
		}

	}

	public class Photo {

		public String				id;

		public String				objName;

		public String				name;

		public String				objId;

		public String				desc;

		public String				url;

		public Photo() {
			super();
		}

	}

}
