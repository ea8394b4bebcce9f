/*
 * Holds one city-circle post: location, author, text, creation time and pictures, plus flags for
 * display state. Equality and hashing both use only dateCreated, so two items created at the same
 * time count as one in sets, maps and list lookups.
 */
package com.pelmerel.bean;

import java.util.ArrayList;
import java.util.List;

public class CityCircleItem {
	public int idClaContent;
	public String city;
	public String createdUser;
	public String provice;
	public String town;
	public String content;
	public String lat;
	public String lng;
	public String photoUrl;
	public String nickName;
	public String dateCreated;
	public List<CityCircleNine> circlePicList;
	public boolean isStopUpdata=false;
	public boolean isNetworkItem=true;
	public int status=0;
	public boolean isOriginal=true;//是否微原创标签
	public boolean isContentOP=false;
	public int moreStatus=0;
	
	
	/**
	 * Starts with an empty picture list so callers can add pictures without first checking for
	 * null.
	 */
	public CityCircleItem(){
		circlePicList=new ArrayList<CityCircleNine>();
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CityCircleItem)) {
			return false;
		}
		CityCircleItem item = (CityCircleItem) o;
		return this.dateCreated.equals(item.dateCreated);
	}
	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, so equal items share a bucket; null hashes
		// to 0.
		return dateCreated == null ? 0 : dateCreated.hashCode();
	}
	public boolean isContentOP() {
		return isContentOP;
	}
	public void setContentOP(boolean isContentOP) {
		this.isContentOP = isContentOP;
	}
	public boolean isOriginal() {
		return isOriginal;
	}
	public void setOriginal(boolean isOriginal) {
		this.isOriginal = isOriginal;
	}
	public int getMoreStatus() {
		return moreStatus;
	}
	public void setMoreStatus(int moreStatus) {
		this.moreStatus = moreStatus;
	}


}
