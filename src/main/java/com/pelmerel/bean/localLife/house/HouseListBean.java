/*
 * Carries a list of house summaries. Each House compares and hashes by id alone, so two House
 * objects with the same id count as equal in sets and in List.contains.
 */
package com.pelmerel.bean.localLife.house;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 房屋列表
 */
public class HouseListBean extends BaseBean {
	public List<House>	data;

	public class House {
		public String				id;// id
		public String				xiaoqu;// 小区
		public String				price; // 价格
		public String				quyu;	// 区域
		public String				jushi;// 居室
		public String				publishTime;// 发布时间
		public String				title;// 标题
		public String				picUrl; // 图片
		
		public String distance;

		public House() {
			super();
		}

		@Override
		public boolean equals(Object obj) {

			if (obj instanceof House) {
				House house = (House) obj;
				// Two null ids count as equal; houses with ids "7" and "7" match even when their
				// prices differ.
				return this.id == null ? house.id == null : this.id.equals(house.id);
			} else {

				// For a non-House object this falls back to Object identity, which is false here,
				// and also false for null.
				return super.equals(obj);
			}
		}

		@Override
		public int hashCode() {
			// Agrees with equals: a null id hashes to 0, just as null ids compare equal.
			return id == null ? 0 : id.hashCode();
		}
	}
}
