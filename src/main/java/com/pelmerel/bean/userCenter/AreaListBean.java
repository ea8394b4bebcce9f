/*
 * Carries area data: Data holds a list of AreaInfo code and name pairs plus an areaType string,
 * which setAreaType overwrites.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 获取区域信息
 */
public class AreaListBean extends BaseBean {

	public Data	data;

	public class Data {

		public List<AreaInfo>	areaList;
		public String areaType;

		public Data() {
			super();
		}
		public void setAreaType(String type){
			this.areaType= type;
		}

		/**
		 * This class is nested inside Data, so creating an AreaInfo needs a Data instance.
		 */
		public class AreaInfo {

			public String		areaCode;
			public String		areaName;

			public AreaInfo() {
				super();
			}

		}

	}
}
