/*
 * Response bean for a user's address list: the inherited status fields plus data.list of Address
 * entries, each with location parts, a contact name, a phone number and a default flag.
 */
package com.pelmerel.beans;

import java.io.Serializable;
import java.util.List;

public class AddressBean extends BaseBean {

	public DataBean data;

	public @SuppressWarnings("serial") class Address implements Serializable {
		public int idComAppUserAddress;

		public String province;

		public String city;

		public String county;

		public String address;

		public String name;

		public String telNo;

		public String isDefault;

		@Override
		public String toString() {
			return "Address{" + "idComAppUserAddress=" + idComAppUserAddress
					+ ", province='" + province + '\'' + ", city='" + city
					+ '\'' + ", county='" + county + '\'' + ", address='"
					+ address + '\'' + ", name='" + name + '\'' + ", telNo='"
					+ telNo + '\'' + ", isDefault='" + isDefault + '\'' + '}';
		}
	}

	public class DataBean {
		public List<Address> list;
	}

	/**
	 * Address is a non-static inner class, so creating one needs an AddressBean; this method
	 * returns a new empty Address tied to this bean.
	 */
	public Address getAddress() {
		return new Address();
	}
}
