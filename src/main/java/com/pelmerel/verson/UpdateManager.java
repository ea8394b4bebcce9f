/*
 * Sends the shared request parameters, the OS type and this build's version code to the
 * version-check module. When the reply has status 1 and a non-empty update URL, it shows a dialog
 * whose confirm button opens that URL. Failures and other replies are ignored silently. The
 * constructor's Context is used both for the request and for the AlertDialog, so it must be able
 * to show a dialog, such as an Activity.
 */
package com.pelmerel.verson;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelmerel.BuildConfig;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppUpdataResult;
import com.pelmerel.common.Constant;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;

import java.util.Map;

/**
 * 版本检查：把当前版本号发给服务端，有新版本（返回了下载地址）时提示下载
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate() {
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		// osType :1 安卓
		params.put("osType", "1");
		// VERSION_CODE is the build's integer version, sent as a string.
		params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
		DataHelper.requestData(mContext, Constant.moduleCheckAppVersion, params,
				new PerferHelper(Constant.moduleCheckAppVersion) {
					@Override
					public void succeed(String data) {
						AppUpdataResult result = GsonUtils.json2Bean(data, AppUpdataResult.class);
						// Each link down to item is null-checked, so a partial reply shows
						// nothing.
						if (result != null && result.status == 1 && result.data != null
								&& result.data.item != null && !TextUtils.isEmpty(result.data.item.updateUrl)) {
							showUpdateDialog(result.data.item);
						}
					}

					@Override
					public void failed(String data) {
					}
				});
	}

	/**
	 * 强制更新时不能取消
	 */
	private void showUpdateDialog(final AppUpdataResult.Item item) {
		// Only the exact string "1" marks a forced update; any other value, including null, makes
		// it optional.
		boolean force = "1".equals(item.isForceUpdate);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("发现新版本")
				.setMessage("有新版本可以下载，是否现在更新？")
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW with the URL hands the download to whichever app handles
						// that link.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.updateUrl)));
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
