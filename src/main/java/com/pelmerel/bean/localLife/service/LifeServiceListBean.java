/*
 * Carries a list of local service shops, each LifeService holding a shop name, description, photo,
 * id, dates and distance behind plain getters and setters. The type field tags an entry with one
 * of the constants OTHER, HOUSE or EMPLOY declared on the outer class. Every new LifeService
 * starts as OTHER until setType changes it.
 */
package com.pelmerel.bean.localLife.service;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 生活服务列表
 */
public class LifeServiceListBean extends BaseBean {

	public List<LifeService> data;

	/**
	 * These are the type codes for LifeService.type, and the values 1 to 3 are what getType
	 * returns, so code that compares types should use these constants.
	 */
	public static final int OTHER=1;
	public static final int HOUSE=2;
	public static final int EMPLOY=3;

	public class LifeService {

		public String shopName;/* 商家名 */
		public String isApprove;/* 是否审核 */
		public String shopDesc;/* 商家描述 */
		public String shopPhoto;/* 商家图片 */
		public String idFdShopInfo; /* 商家id */
		public String dateCreated; /* 创建时间 */
		public String dateInvalid; /* 失效时间 */
		public String distance; /* 距离 */

		/**
		 * The constructor sets this to OTHER rather than leaving the int default of 0, so getType
		 * returns 1 unless setType or a direct assignment changes it.
		 */
		public int type;  /*类型*/

		public LifeService() {
			super();
			this.type=LifeServiceListBean.OTHER;
		}

		public String getDateCreated() {
			return dateCreated;
		}

		public String getDateInvalid() {
			return dateInvalid;
		}

		public String getDistance() {
			return distance;
		}

		public String getIdFdShopInfo() {
			return idFdShopInfo;
		}

		public String getIsApprove() {
			return isApprove;
		}

		public String getShopDesc() {
			return shopDesc;
		}

		public String getShopName() {
			return shopName;
		}


		public String getShopPhoto() {
			return shopPhoto;
		}

		public int getType() {
			return type;
		}

		public void setDateCreated(String dateCreated) {
			this.dateCreated = dateCreated;
		}

		public void setDateInvalid(String dateInvalid) {
			this.dateInvalid = dateInvalid;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public void setIdFdShopInfo(String idFdShopInfo) {
			this.idFdShopInfo = idFdShopInfo;
		}

		public void setIsApprove(String isApprove) {
			this.isApprove = isApprove;
		}

		public void setShopDesc(String shopDesc) {
			this.shopDesc = shopDesc;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public void setShopPhoto(String shopPhoto) {
			this.shopPhoto = shopPhoto;
		}

		/**
		 * There is no check that the value is OTHER, HOUSE or EMPLOY; any int is stored.
		 */
		public void setType(int type) {
			this.type = type;
		}
	}

}
