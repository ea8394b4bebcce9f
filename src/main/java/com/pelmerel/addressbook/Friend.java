/*
 * A contact with an added numeric user id and a birthday string. The copying constructor shares
 * the source's lists rather than copying them, so additions through either object show in both.
 */
package com.pelmerel.addressbook;

/*
 * 好友实体类
 * */
public class Friend extends AddrBook
{
	private long id;
	private String Birthday;

	public Friend()
	{
		Birthday="2014-5-19";
	}
	public Friend(String strid,String strName,String strBirthday)
	{
		super(strid, strName);
		this.Birthday=strBirthday;
	}
	/**
	 * Only the numeric id and the name are set, and the string id and birthday stay null.
	 */
	public Friend(long userid,String name)
	{
		super();
		this.id=userid;
		this.setName(name);
	}
	public Friend(AddrBook addr)
	{
		this.strId=addr.getId();
		this.strName=addr.getName();
		this.mTelList=addr.getTels();
		this.mAddrList=addr.getAddrs();
		this.mEmailList=addr.getEmils();
		
		this.Birthday="2014-5-19";
	}
	
	public void setBirthday(String strBirthday)
	{
		this.Birthday=strBirthday;
	}
	
	public String getBirthday()
	{
		return Birthday;
	}
	
	public long getUserID()
	{
		return id;
	}
}
