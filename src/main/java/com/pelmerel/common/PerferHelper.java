/*
 * Broadcasts request results to UI listeners held in one static list. A helper built with a method
 * name passes that name and the data to every listener on succeed, and passes
 * Constant.module_request_fail on failed; data that is null, empty or the text "null" is dropped.
 */
package com.pelmerel.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PerferHelper {
	public static interface UIInterface {
		public void UpdateData(String module_name, String data);
	}

	private static final List<UIInterface> sClassList = new ArrayList<UIInterface>();

	private String module_method ="";
	public PerferHelper(){}
	public PerferHelper(String method_name){
        this.module_method=method_name;
    }

	/**
	 * 注册UI，所有的UI类都需要注册
	 */
	public static void RegisterUi(final UIInterface obj) {
		// contains uses equals, so registering the same listener twice keeps one entry.
		if (!sClassList.contains(obj)) {
			sClassList.add(obj);
		}
	}

	/**
	 * 去除注册UI
	 */
	public static void unRegisterUi(final UIInterface obj) {
		if (sClassList.contains(obj)) {
			sClassList.remove(obj);
		}
	}


	public void succeed(String data) {
		for (int i = 0; i < sClassList.size(); i++) {
			final UIInterface obj = sClassList.get(i);
			if(obj!=null&&!TextUtils.isEmpty(data)&&!"null".equals(data))
				obj.UpdateData(module_method, data);
		}
	}

	public void failed(String data) {
		for (int i = 0; i < sClassList.size(); i++) {
			final UIInterface obj = sClassList.get(i);
			if(obj!=null&&!TextUtils.isEmpty(data)&&!"null".equals(data))
				obj.UpdateData(Constant.module_request_fail, data);
		}
	}
}
