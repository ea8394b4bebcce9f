/*
 * Holds a parsed group-buy detail response in which data wraps one group with string prices and
 * dates, int counts and an images string.
 */
package com.pelmerel.adapter;

import com.pelmerel.beans.BaseBean;

public class GroupDetailBean extends BaseBean{

	public DataBase data;
	
	public class DataBase {
		public GroupDetail group;
	}
	
	public class GroupDetail {
		public String dateEffictive;
		public String dateInvalid;
		public String discountPrice;
		public int idLbsGroupBuyInfo;
		public String images;
		public int lastCount;
		public String name;
		public int overCount;
		public String price;
		public String remark;
	}

}
