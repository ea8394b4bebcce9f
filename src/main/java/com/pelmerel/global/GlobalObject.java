/*
 * Holds process-wide app state in a lazily created singleton: a database helper, an app manager, a
 * list of five placeholder app entries, address and contact lists, user preferences and the SIM
 * carrier name read at construction. getInstance builds the object from the first Context it
 * receives and returns that same object to every later caller, whatever context they pass. Carrier
 * codes 1, 2 and 3 connect the name lookups with checkTelNo, and 0 or an empty string stands for
 * anything unrecognised. getCommomParams combines the stored app token with the session id from
 * the user preferences to form common request parameters.
 */
package com.pelmerel.global;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelmerel.addressbook.AddrBook;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.beans.AppComm;
import com.pelmerel.beans.AppManage;
import com.pelmerel.db.DBHelper;
import com.pelmerel.utils.UserInfoPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalObject {

	public static final String TAG = GlobalObject.class.getSimpleName();

	private static GlobalObject INSTANCE;

	public AppManage appManage = null;
	public DBHelper mHelper = null;
	public List<AppComm> mAppList = null;
	public String mAppTokenStr = null;
	public String mQiniuToken = null;
	public long mQiniuStartTime = 0l;

	public List<AddressBean.Address> mAddressList = null;
	public List<AddrBook> mPeopleList = new ArrayList<AddrBook>();

	public UserInfoPreference mUserInfo;

	public String TelephonyFather;

	public String Tel;

	/**
	 * The fields start null, so each resource is created once per instance; the carrier lookup
	 * runs last and also fills Tel as a side effect.
	 */
	private GlobalObject(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context);
		}
		if (appManage == null) {
			appManage = new AppManage(context);
		}
		if (mAppList == null) {
			// The list is wrapped as synchronized and pre-filled with five default AppComm
			// entries, so indexes 0 to 4 exist from the start.
			mAppList = Collections.synchronizedList(new ArrayList<>());
			for (int i = 0; i < 5; i++) {
				AppComm app = new AppComm();
				mAppList.add(app);
			}
		}
		if (mAddressList == null) {
			mAddressList = new ArrayList<AddressBean.Address>();
		}

		mUserInfo = new UserInfoPreference(context);

		TelephonyFather = this.getMyTelephonyFather(context);
	}

	/**
	 * The method is synchronized, so two threads making the first call at once cannot build two
	 * instances.
	 */
	public static synchronized GlobalObject getInstance(Context context) {
		if (INSTANCE == null)
			INSTANCE = new GlobalObject(context);
		return INSTANCE;
	}

	/**
	 * The stored carrier name is turned back into its code by exact string match; the empty name
	 * stored for an unrecognised operator gives 0.
	 */
	public int getMyTelephonyFather() {
		int m = 0;
		if (this.TelephonyFather.equals("中国移动")) {
			m = 1;
		} else if (this.TelephonyFather.equals("中国联通")) {
			m = 2;
		} else if (this.TelephonyFather.equals("中国电信")) {
			m = 3;
		}
		return m;
	}

	/**
	 * Reverses the name-to-code mapping, so any code other than 1, 2 or 3 gives an empty string.
	 */
	public String getTelphonyFather(int code) {
		String name = "";
		if (code == 1) {
			name = "中国移动";
		} else if (code == 2) {
			name = "中国联通";
		} else if (code == 3) {
			name = "中国电信";
		}
		return name;
	}

	private String getMyTelephonyFather(Context context) {
		String ProvidersName = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null operator code leaves the name empty, and so does any code not listed below; three
		// different codes map to the same first name.
		String Imsi = tm.getSimOperator();
		Tel = tm.getLine1Number();
		if (Imsi != null) {
			if (Imsi.equals("46000") || Imsi.equals("46002")
					|| Imsi.equals("46007")) {
				// 中国移动
				ProvidersName = "中国移动";
			} else if (Imsi.equals("46001")) {
				// 中国联通
				ProvidersName = "中国联通";
			} else if (Imsi.equals("46003")) {
				// 中国电信
				ProvidersName = "中国电信";
			}
		}
		return ProvidersName;
	}

	/**
	 * 根据手机号判断运营商
	 */
	public int checkTelNo(String tel) {
		// Only the first three characters are compared, so "13912345678" becomes "139" and returns
		// 1; an input shorter than three characters makes substring throw.
		tel = tel.substring(0, 3);
		String[] chinaMobile = new String[] { "134", "135", "136", "137", "138",
				"139", "147", "150", "151", "152", "157", "158", "159", "178",
				"182", "183", "184", "187", "188" };
		String[] chinaUnicom = new String[] { "130", "131", "132", "145",
				"155", "156", "175", "176", "185", "186" };
		String[] chinaTelecom = new String[] { "133", "153", "177", "180",
				"181", "189" };
		String[] others = new String[] { "170" };
		// The three prefix lists share no entries, so checking them in this order gives the same
		// result as any other order.
		for (int i = 0; i < chinaTelecom.length; i++) {
			if (chinaTelecom[i].equals(tel)) {
				return 3;
			}
		}
		for (int i = 0; i < chinaUnicom.length; i++) {
			if (chinaUnicom[i].equals(tel)) {
				return 2;
			}
		}
		for (int i = 0; i < chinaMobile.length; i++) {
			if (chinaMobile[i].equals(tel)) {
				return 1;
			}
		}
		return 0;
	}

	public AppManage getAppManage() {
		return appManage;
	}

	public Map<String, String> getCommomParams() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// A null or empty token is sent as "0", so the appToken key is always present.
		if (TextUtils.isEmpty(mAppTokenStr)) {
			paramsMap.put("appToken", "0");
		} else {
			paramsMap.put("appToken", mAppTokenStr);
		}
		paramsMap.put("sign", "zzx");
		// A new map is built on each call, and the session id is read from the preferences each
		// time.
		paramsMap.put("sessionId", mUserInfo.getSessionId());
		return paramsMap;
	}

	public UserInfoPreference getUserInfo() {
		return this.mUserInfo;
	}
}
