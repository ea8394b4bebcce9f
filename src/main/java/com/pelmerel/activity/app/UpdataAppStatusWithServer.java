package com.pelmerel.activity.app;

import android.content.Context;
import android.text.TextUtils;

import com.pelmerel.utils.SharedPreferencesUtil;
import com.fenredor.app.AppUtils;

public class UpdataAppStatusWithServer {

	public static void NotifyDownloadApp(String appName, String appId,
			String downloadUrl, String strPackageName, Context context) {
		String strPackageNames = SharedPreferencesUtil.getStringData(context,
				AppUtils.SEETING_DOWNLOADED_PACKAGENAMES, "");
		String strAppIds = SharedPreferencesUtil.getStringData(context,
				AppUtils.SEETING_DOWNLOADED_APPIDS, "");
		if(strPackageNames.contains(strPackageName)){
			return;
		}
		if(TextUtils.isEmpty(strPackageNames)){
			strPackageNames = strPackageNames + strPackageName;
			strAppIds = strAppIds + appId;
		}else{
			strPackageNames = strPackageNames + "#" + strPackageName;		
			strAppIds = strAppIds + "#" + appId;
		}
		
		SharedPreferencesUtil.saveStringData(context,
				AppUtils.SEETING_DOWNLOADED_PACKAGENAMES, strPackageNames);
		SharedPreferencesUtil.saveStringData(context,
				AppUtils.SEETING_DOWNLOADED_APPIDS, strAppIds);
	}

}
