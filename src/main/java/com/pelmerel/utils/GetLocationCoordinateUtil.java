/*
 * Supplies location values for requests and display, reading them through SharedPreferencesUtil
 * and falling back to built-in defaults when nothing usable is stored. Coordinates come in two
 * sets: the "longitude"/"latitude" keys, used by getCoordinate, getLongitude and getlatitude, and
 * the "hand_" keys, used by getHandCoordinate. The string getters treat a stored value that is
 * empty, 0 or Double.MIN_VALUE as absent. The synchronized methods all share the class lock; the
 * string getters do not take it.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 在网络请求时候 抽取网络请求参数
 *
 */
public class GetLocationCoordinateUtil {

    /**
     * Default pair used when the stored coordinates are missing or rejected.
     */
    public final static double LNG = 114.077438; //经度
    public final static double LAT = 22.535421; //纬度

    public synchronized static void getCoordinate(Context context, Map<String, String> params, String pramsLng, String pramsLat) {
        // Both stored values must be usable, otherwise both defaults are written, so a stored
        // longitude is never paired with the default latitude. Each getter reads the preferences
        // twice.
        if (!TextUtils.isEmpty(getLongitudeString(context)) && !TextUtils.isEmpty(getLatitudeString(context))) {
            params.put(pramsLng, getLongitudeString(context));
            params.put(pramsLat, getLatitudeString(context));
        } else {
            params.put(pramsLng, String.valueOf(LNG));
            params.put(pramsLat, String.valueOf(LAT));
        }
    }
    public synchronized static void getHandCoordinate(Context context, Map<String, String> params, String pramsLng, String pramsLat) {
        if (!TextUtils.isEmpty(getHandLongitudeString(context)) && !TextUtils.isEmpty(getHandLatitudeString(context))) {
            params.put(pramsLng, getHandLongitudeString(context));
            params.put(pramsLat, getHandLatitudeString(context));
        } else {
            params.put(pramsLng, String.valueOf(LNG));
            params.put(pramsLat, String.valueOf(LAT));
        }
    }

    /**
     * Returns a boxed Double. A stored non-numeric string throws NumberFormatException from
     * parseDouble.
     */
    public synchronized static Double getLongitude(Context context) {
        if (!TextUtils.isEmpty(getLongitudeString(context))) {
            return Double.parseDouble(getLongitudeString(context));
        } else {
            return LNG;
        }
    }

    public synchronized static Double getlatitude(Context context) {
        if (!TextUtils.isEmpty(getLatitudeString(context))) {
            return Double.parseDouble(getLatitudeString(context));
        } else {
            return LAT;
        }
    }

    /**
     * Each of these four getters returns the stored string, or a fixed default when the key is
     * missing or empty.
     */
    public synchronized static String getProvinceName(Context context){
        String provinceName = SharedPreferencesUtil.getStringData(context,"user_province","");
        if(TextUtils.isEmpty(provinceName)){
            provinceName = "广东省";
        }
        return  provinceName;
    }
    public synchronized static String getCityName(Context context){
        String cityName = SharedPreferencesUtil.getStringData(context,"user_city","");
        if(TextUtils.isEmpty(cityName)){
            cityName = "深圳市";
        }
        return  cityName;
    }
    public synchronized static String getCountyName(Context context){
        String countyName = SharedPreferencesUtil.getStringData(context,"user_county","");
        if(TextUtils.isEmpty(countyName)){
            countyName = "福田区";
        }
        return  countyName;
    }

    public synchronized static String getCityCode(Context context){
        String cityCode = SharedPreferencesUtil.getStringData(context,"citycode","");
        if(TextUtils.isEmpty(cityCode)){
            cityCode = "440300";
        }
        return  cityCode;
    }

    public static String getLongitudeString(Context context) {
        String longitude = SharedPreferencesUtil.getStringData(
                context, "longitude", "");
        // isEmpty is checked first, so parseDouble never sees an empty string. A value that parses
        // to 0 or exactly Double.MIN_VALUE counts as unset and maps to "", while other non-numeric
        // text throws NumberFormatException.
        if (TextUtils.isEmpty(longitude)
                || Double.parseDouble(longitude) == 0d
                || Double.parseDouble(longitude) == Double.MIN_VALUE) {
            return "";
        }
        return longitude;
    }

    public static String getLatitudeString(Context context) {
        String latitude = SharedPreferencesUtil.getStringData(
                context, "latitude", "");
        if (TextUtils.isEmpty(latitude)
                || Double.parseDouble(latitude) == 0d
                || Double.parseDouble(latitude) == Double.MIN_VALUE) {
            return "";
        }
        return latitude;
    }
    public static String getHandLongitudeString(Context context) {
        String longitude = SharedPreferencesUtil.getStringData(
                context, "hand_longitude", "");
        // Unlike getLongitudeString, an unusable value falls back to LNG as a string rather than
        // "", so this never returns an empty string.
        if (TextUtils.isEmpty(longitude)
                || Double.parseDouble(longitude) == 0d
                || Double.parseDouble(longitude) == Double.MIN_VALUE) {
            return String.valueOf(LNG);
        }
        return longitude;
    }

    public static String getHandLatitudeString(Context context) {
        String latitude = SharedPreferencesUtil.getStringData(
                context, "hand_latitude", "");
        if (TextUtils.isEmpty(latitude)
                || Double.parseDouble(latitude) == 0d
                || Double.parseDouble(latitude) == Double.MIN_VALUE) {
            return String.valueOf(LAT);
        }
        return latitude;
    }

    public static String getDistance(String distance){
        String distStr = "";
        // Input is in metres. Under 1000, the text is kept as given plus "m" ("850" gives "850m").
        // From 1000 to under 100000, it is divided by 1000 with one decimal ("2345" gives
        // "2.3km"). From 100000 up, a fixed label is used. Null or empty input returns "".
        if(!TextUtils.isEmpty(distance)){
            float dist = Float.parseFloat(distance);
            if(dist<1000){
                distStr = distance+"m";
            }else if(dist>=1000&&dist<100000){
                float km = dist/1000;
                DecimalFormat df = new DecimalFormat("#.0");
                distStr = df.format(km)+"km";
            }else{
                distStr = "超过100km";
            }
        }
        return distStr;
    }
}
