/*
 * Returns the device model, brand, Android release version and API level as strings read directly
 * from android.os.Build; the object holds no state, so every instance gives the same answers.
 */
package com.pelmerel.utils;

public class MobileInfo {
    public MobileInfo() {
    }

    public String getMobileModel() {
        String model = android.os.Build.MODEL;
        return model;
    }

    public String getMobileVendor() {
        String vendor = android.os.Build.BRAND;
        return vendor;
    }

    public String getSysVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        return version;
    }

    public String getVersionSDK() {
        String version = android.os.Build.VERSION.SDK;
        return version;
    }
}
