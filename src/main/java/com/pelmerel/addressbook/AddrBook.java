/*
 * Holds one address book contact, with an id, a display name and lists of phone numbers, addresses
 * and emails, and carries it between components as a Parcelable. writeToParcel and CREATOR must
 * handle the fields in the same order: id, name, phones, addresses, emails. If the order differs,
 * reading back mixes the fields up.
 */
package com.pelmerel.addressbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*
 * 通讯录实体类
 * */
public class AddrBook implements Parcelable
{
	protected String strId;
	protected String strName;
	/**
	 * The lists start empty, so a contact with no phone has an empty list, not null.
	 */
	protected List<String> mTelList=new ArrayList<String>();
	protected List<Addr> mAddrList =new ArrayList<Addr>();
	protected List<String> mEmailList =new ArrayList<String>();
	
	public AddrBook()
	{
		
	}
	
	public AddrBook(String strId,String strName)
	{
		this.strId=strId;
		this.strName=strName;
	}
	
	public void setID(String strId)
	{
		this.strId=strId;
	}
	
	public String getId()
	{
		return strId;
	}

	public void setName(String strName)
	{
		this.strName=strName;
	}
	
	public String getName()
	{
		return strName;
	}
	
	public void addTel(String strTel)
	{
		String sTel=new String(strTel);
		mTelList.add(sTel);
	}
	
	public void addAddr(Addr strAddr)
	{
		mAddrList.add(strAddr);
	}
	
	public void addEmail(String strEmail)
	{
		mEmailList.add(strEmail);
	}
	
	/**
	 * The live list is returned, so callers that change it change this contact.
	 */
	public List<String> getTels()
	{
		return mTelList;
	}

	public List<Addr> getAddrs()
	{
		return mAddrList;
	}
	
	public List<String> getEmils()
	{
		return mEmailList;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(strId);
        dest.writeString(strName);
        dest.writeList(mTelList);
        dest.writeList(mAddrList);
        dest.writeList(mEmailList);
	}

	public static final Creator<AddrBook> CREATOR = new Creator<AddrBook>() {
        public AddrBook createFromParcel(Parcel source) {
        	AddrBook people = new AddrBook();
        	people.setID(source.readString());
        	people.setName(source.readString());
        	people.mTelList = new ArrayList<String>();
        	// Each list is recreated before reading. It is filled using the Creator class's
        	// loader, which loads the classes of the list elements.
        	source.readList(people.mTelList, getClass().getClassLoader());
            people.mAddrList = new ArrayList<Addr>();
            source.readList(people.mAddrList, getClass().getClassLoader());
            people.mEmailList = new ArrayList<String>();
            source.readList(people.mEmailList, getClass().getClassLoader());
            
            return people;
        }

        public AddrBook[] newArray(int size) {
            return new AddrBook[size];
        }
    };
}
