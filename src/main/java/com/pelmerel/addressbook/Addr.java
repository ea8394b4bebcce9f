/*
 * Makes an address parcelable so it can travel inside an AddrBook; writeToParcel writes no fields,
 * and CREATOR builds a new empty Addr for each entry read back.
 */
package com.pelmerel.addressbook;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 联系人的通讯地址（AddrBook.mAddrList 的元素，随 AddrBook 一起打包传递）
 * */
public class Addr implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	public static final Creator<Addr> CREATOR = new Creator<Addr>() {
		public Addr createFromParcel(Parcel source) {
			return new Addr();
		}

		public Addr[] newArray(int size) {
			return new Addr[size];
		}
	};
}
