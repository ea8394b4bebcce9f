package com.pelmerel.beans;

/**
 * 数据 Bean
 * 
 */
public class UserInfo
{
	/**
	 * 表中的id
	 */
	public static final String ID = "_id";
	/**
	 * 用户id
	 */
	public static final String USERID = "userId";
	/**
	 * 用户SessionId
	 */
	public static final String SESSIONID = "sessionId";
	/**
	 * 自动获取的当前用户所在 经度
	 */
	public static final String LONGITUDE = "longitude";
	/**
	 * 自动获取的当前用户所在 纬度
	 */
	public static final String LATITUDE = "latitude";
	/**
	 * 记录当前用户选择的 经度
	 */
	public static final String HAND_LONGITUDE = "hand_longitude";
	/**
	 * 记录当前用户选择的 纬度
	 */
	public static final String HAND_LATITUDE = "hand_latitude";
	/**
	 * 用户当前所在的地址
	 */
	public static final String USER_ADDRESS = "user_address";
	/**
	 * 用户当前所在城市
	 */
	public static final String USER_CITY = "user_city";
	/**
	 * 用户选择的城市，此字段不自动切换，作为当初用户选择的数据
	 */
	public static final String USER_CITY_NO_CHANGE = "user_city_no_chage";
	/**
	 * 用户当前所在区县
	 */
	public static final String USER_COUNTY = "user_county";
	/**
	 * 用户当前所在省份
	 */
	public static final String USER_PROVINCE = "user_province";
	/**
	 * 当前城市的区县code
	 */
	public static final String USER_COUNTY_CODE = "county_code";
	/**
	 * 当前城市code
	 */
	public static final String CITY_CODE = "citycode";
	/**
	 * 城市数据库版本号
	 */
	public static final String CITY_DB_VERSION = "city_db_version";
	/**
	 * 用户id
	 */
	public int userId;

	/**
	 * 用户当前的SessionId
	 */
	public String sessionId;

	/**
	 * 用户所在的经度
	 */
	public String auto_longitude;

	/**
	 * 用户所在的纬度
	 */
	public String auto_latitude;

	/**
	 * 用户选择的经度
	 */
	public String hand_longitude;

	/**
	 * 用户选择的纬度
	 */
	public String hand_latitude;

	/**
	 * 用户所在城市
	 */
	public String userCity;

	/**
	 * 用户所在区县
	 */
	public String userCounty;
	/**
	 * 用户所在省份
	 */
	public String userProvince;

	/**
	 * 用户所在城市code
	 */
	public String cityCode;

	/**
	 * 用户所在区县的code
	 */
	public String rectCode;
}
