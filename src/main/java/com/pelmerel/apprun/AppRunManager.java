/*
 * Holds a context while the portal runs and clears that reference when release is called, after
 * which the field is null.
 */
package com.pelmerel.apprun;

import android.content.Context;

/**
 * 门户运行期间的应用运行管理，门户退出时释放
 */
public class AppRunManager {
	private Context context;

	public AppRunManager(Context context) {
		this.context = context;
	}

	public void release() {
		context = null;
	}
}
