/*
 * Prefetches the first mall page of up to ten shops into the shared PortalActivity.shopList. It
 * then asks the portal's current pager, if there is one, to run initData again, so an already
 * shown page picks up the list. Nothing is sent until load is called.
 */
package com.pelmerel.pager.mall;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;
import com.pelmerel.bean.Mall.MallListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.util.RequestCallback;
import com.fenredor.activity.PortalActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户启动时预先取商城的商品，放进PortalActivity.shopList，门户首页显示
 */
public class MallDataLoader {
	private final Context context;

	public MallDataLoader(Context context) {
		this.context = context;
	}

	public void load() {
		JSONObject json = BasePager.getBaseJSONObject(context);
		try {
			json.put("action", "Mall_getShopList");
			// Paging values are sent as strings: page 1 with 10 items.
			json.put("pageIndex", "1");
			json.put("pageSize", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BasePager.post("http://portal.example/app/interface/app_Mall_api.action", json,
				new RequestCallback(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						MallListBean bean = GsonUtils.json2Bean(responseInfo.result, MallListBean.class);
						// If any level of the response is missing, shopList stays untouched. A
						// good response replaces the list's contents instead of appending to them.
						if (bean != null && bean.data != null && bean.data.shopList != null) {
							PortalActivity.shopList.clear();
							PortalActivity.shopList.addAll(bean.data.shopList);
							// 门户首页已显示时重新填数据
							BasePager current = PortalActivity.pagerManager == null ? null
									: PortalActivity.pagerManager.getCurrentPager();
							if (current != null) {
								current.initData();
							}
						}
					}
				});
	}
}
