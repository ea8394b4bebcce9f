/*
 * Carries exchange records: Data wraps integralList, and each Integra entry holds one exchange's
 * date, number, points, shop, status and type as strings.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordBean extends BaseBean {
	public Data	data;

	public class Data {

		public List<Integra>	integralList;

		public Data() {
			super();
		}

	}

	/**
	 * It is declared on the outer bean, not inside Data, even though Data's list holds it.
	 */
	public class Integra {

		public String convertDate;
		public String convertNumber;
		public String convertPoints;
		public String id;
		public String remark;
		public String shopName;
		public String status;
		public String type;

		public Integra() {
			super();
		}

	}
}
