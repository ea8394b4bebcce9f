/*
 * Order detail response at data.item: shop id, status code and name, image, order name and code,
 * security code, times, money, star rating, and a list of food items, each with a quantity, name,
 * paid amount and type.
 */
package com.pelmerel.beans;

import java.util.List;

public class DisherDetailBean extends BaseBean {

	public DataBase data;

	public class DisherDetail {

		public int idLbsShopInfo;

		public int status;

		public String image;
		
		public String ordersName;

		public String securityCode;

		public String statusName;

		public String remark;

		public String ordersCode;

		public String payTime;

		public String dateCreated;

		public double tradeMoney;

		public String smallType;
		
		public double stars;

		public List<FoodItem> list;

	}

	public class FoodItem {

		public int purchaseQuantity;

		public String foodName;

		public double tradePayMoney;

		public String type;

	}

	public class DataBase {

		public DisherDetail item;

	}
}
