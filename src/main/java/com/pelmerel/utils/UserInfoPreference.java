/*
 * Wraps the private "UserInfo" SharedPreferences file with typed getters and chainable setters for
 * the user's profile, sign state and delivery addresses. Setters only stage values on one Editor
 * created in the constructor. Nothing reaches the file until apply() runs, so every chain of
 * setters has to end with apply(). Getters read the stored preferences, so values that are staged
 * but not yet applied are not visible to them. saveInfo stages a fixed batch of fields and applies
 * them together, and clear() wipes the file.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoPreference {

    private SharedPreferences mPreferences;
    /**
     * Created once and reused for the life of this object. Editor.apply leaves it usable, so later
     * chains stage into the same editor.
     */
    private SharedPreferences.Editor mEditor;

    public UserInfoPreference(Context context) {
        mPreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * A missing key returns the default given in each getter: empty text for most strings, 0 for
     * the int values, and the string "0" for session id and sex.
     */
    public String getNick() {
        return mPreferences.getString("NickName", "");
    }

    public String getMobile() {
        return mPreferences.getString("Mobile", "");
    }

    public int getUserId() {
        return mPreferences.getInt("UserId", 0);
    }
    
    public String getSessionId(){
    	// The default is the string "0", not an empty string, so callers testing for an absent
    	// session have to compare against "0".
    	return mPreferences.getString("SessionId", "0");
    }

    public String getPhotoUrl() {
        return mPreferences.getString("Photo", "");
    }

    public int getScroe() {
        return mPreferences.getInt("Score", 0);
    }

    public String getSex() {
        return mPreferences.getString("Sex", "0");
    }
    
    public String getSign() {
    	return mPreferences.getString("signature", "");
    }
    
	/**
	 * Reads the key written by saveReceiveSign, which differs from the "signature" key used by
	 * getSign and saveSign.
	 */
	public String getIsSign() {
		return mPreferences.getString("receive_isSign", "");
	}
	
	public String getAddress() {
		return mPreferences.getString("address", "深圳市");
	}

	/**商品收货地址*/
	public String getReceiveAddress() {
		return mPreferences.getString("receive_address", "");
	}
	/**收货人姓名*/
	public String getReceiveName() {
		return mPreferences.getString("receive_name", "");
	}
	
	/**收货人电话*/
	public String getReceivePhone() {
		return mPreferences.getString("receive_phone", "");
	}

	/**默认地址电话*/
	public String getReceiveDefAddressTelNo() {
		return mPreferences.getString("receive_defAddressTelNo", "");
	}
	
	/**默认地址名字*/
	public  String getReceiveDefAddressName() {
		return mPreferences.getString("receive_defAddressName", "");
	}
	
	/**默认地址详情*/
	public String getReceiveDefAddress() {
		return mPreferences.getString("receive_defAddress", "");
	}	
    /**
     * Stages the value only and returns this, so calls can be chained before a final apply().
     */
    public UserInfoPreference saveNickName(String nickName) {
        mEditor.putString("NickName", nickName);
        return this;
    }

    public UserInfoPreference saveMobile(String mobile) {
        mEditor.putString("Mobile", mobile);
        return this;
    }
    
    public UserInfoPreference saveSessionId(String sessionId){
    	mEditor.putString("SessionId", sessionId);
    	return this;
    }
    
    public UserInfoPreference saveUserId(int userId){
    	mEditor.putInt("UserId", userId);
    	return this;
    }
    
    public UserInfoPreference saveSex(String sex) {
    	mEditor.putString("Sex", sex);
    	return this;
    }

    public UserInfoPreference savePhoto(String photo) {
    	mEditor.putString("Photo", photo);
    	return this;
    }

    public UserInfoPreference saveScore(int score) {
    	mEditor.putInt("Score", score);
    	return this;
    }
    public UserInfoPreference saveSign(String sign) {
    	mEditor.putString("signature", sign);
    	return this;
    }
    
    public UserInfoPreference saveAddress(String address) {
    	mEditor.putString("address", address);
    	return this;
    }
    /**商品收货地址**/
    public UserInfoPreference saveReceiveAddress(String address){
    	mEditor.putString("receive_address", address);
    	return this;
    }
    /**收货人姓名**/
    public UserInfoPreference saveReceiveName(String name){
    	mEditor.putString("receive_name", name);
    	return this;
    }
    /**收货人电话**/
    public UserInfoPreference saveReceivePhone(String phone){
    	mEditor.putString("receive_phone", phone);
    	return this;
    }
    
    /**默认地址详细地址**/
    public UserInfoPreference saveReceiveDefAddress(String defAddress){
    	mEditor.putString("receive_defAddress", defAddress);
    	return this;
    }
    
    public UserInfoPreference saveReceiveSign(String sign) {
    	mEditor.putString("receive_isSign", sign);
    	return this;
    }
    
    /**默认地址电话**/
    public UserInfoPreference saveReceiveDefAddressTelNo(String defAddressTelNo){
    	mEditor.putString("receive_defAddressTelNo", defAddressTelNo);
    	return this;
    }
    
    /**默认地址名字**/
    public UserInfoPreference saveReceiveDefAddressName(String defAddressName){
    	mEditor.putString("receive_defAddressName", defAddressName);
    	return this;
    }	
    
    /**
     * Commits every staged value, updating memory at once and writing to disk in the background.
     * It returns this so it can sit mid-chain.
     */
    public UserInfoPreference apply() {
    	mEditor.apply();
    	return this;
    }
    
    public String getSignDate() {
    	return mPreferences.getString("signDate", "");
    }
    
    /**
     * This key is not part of saveInfo, so it needs its own apply() after staging.
     */
    public UserInfoPreference saveSignDate(String date){
    	mEditor.putString("signDate", date);
    	return this;
    }
    
    /**
     * Stages eleven fields and applies them once. Score, address, receive address, name and phone,
     * and sign date are left as stored. Anything staged earlier on this editor is applied along
     * with them.
     */
    public void saveInfo(String nickName, String mobile, String sessionId,String photoUrl,int userId,String sex,
    		String receiveDefAddress, String receiveSign, String sign,String receiveDefAddressTelNo,String receiveDefAddressName) {
    	saveNickName(nickName)
        .saveMobile(mobile)
        .saveSessionId(sessionId)
        .saveUserId(userId)
        .savePhoto(photoUrl)
        .saveSex(sex)
		.saveReceiveDefAddress(receiveDefAddress)
		.saveReceiveSign(receiveSign)
		.saveSign(sign)
		.saveReceiveDefAddressTelNo(receiveDefAddressTelNo)
		.saveReceiveDefAddressName(receiveDefAddressName)
		.apply();
    }
    
    /**
     * An Editor applies clear before its puts, so values staged on this editor but not yet applied
     * survive the wipe and are written back.
     */
    public void clear() {
        mEditor.clear();
        mEditor.apply();
    }
}
