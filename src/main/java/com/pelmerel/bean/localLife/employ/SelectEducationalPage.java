/*
 * Selection page that queries common types on behalf of the EmployPager that opened it. The
 * request code from the constructor picks a plate type and a type flag. getDataParams packs these
 * with the action name into a JSON string under the body parameter s, and initData posts it. The
 * reply body is written to the verbose log.
 */
package com.pelmerel.bean.localLife.employ;

import android.content.Context;
import android.view.View;

import com.pelmerel.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.pager.localLife.employ.EmployPager;
import com.pelmerel.util.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectEducationalPage extends BasePager {
	private int mRequestCode;
	private EmployPager superPage;

	public SelectEducationalPage(Context context) {
		super(context);
	}

	public SelectEducationalPage(Context context, int requestCode,EmployPager page) {
		this(context);
		this.mRequestCode=requestCode;
		this.superPage=page;
	}

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.activity_select_educational, null);

		return view;
	}

	/**
	 * Starts from the base params and base JSON object, so their common fields go with each
	 * request. On JSONException the trace is printed and the object is sent with the keys put
	 * before the failure.
	 */
	private RequestParams getDataParams(String plateType,
			String type) {
		RequestParams params = getBaseRequestParams();

		JSONObject jsonobject = getBaseJSONObject(context);
		try {
			jsonobject.put("action", "CommonData_findCommonType");
			jsonobject.put("plateType", plateType);
			jsonobject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("s", jsonobject.toString());

		return params;
	}

	@Override
	public void initData() {
		String plateType="";
		String type="";
		// the request code picks the plate type to query
		switch (mRequestCode) {
			case 1048577:
				plateType="P001";
				type="0";
				break;
			case 1048578:
				plateType="P003";
				type="0";
				break;
			case 1048579:
				plateType="P004";
				type="0";
				break;
			// For example, code 1048580 sends plateType P002 with type 1, while the three other
			// listed codes send type 0.
			case 1048580:
				plateType="P002";
				type="1";
				break;

			// Any other code keeps both strings as initialized, and the request is still sent.
			default:
				break;
		}
		RequestParams params = getDataParams(plateType,type);
		requestData(HttpMethod.POST, "http://mg.example/api/interface/app_CityLife_api.action", params,
				new RequestCallback(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						LogUtils.v("findCommonType:" + responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);

					}
				});
	}


	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}
}
