/*
 * Shows a shop's reviews as one text line each. The factory stores the shop id and type in the
 * fragment arguments. Once the activity exists, the fragment posts a review-list query built on
 * the shared base JSON. On success it refills the inherited lines list and calls showLines; a
 * failed request is reported by RequestCallback and the lines stay as they were.
 */
package com.pelmerel.pager.localLife.food;

import android.os.Bundle;

import com.lidroid.xutils.http.ResponseInfo;
import com.pelmerel.bean.localLife.food.CommendListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.newsstand.TabFragment;
import com.pelmerel.util.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网友点评：商家的点评，一条一行（昵称、星级、内容）
 */
public class ReviewFragment extends TabFragment {

	/**
	 * The shop id and type are stored under the keys that onActivityCreated reads back, so a
	 * recreated fragment queries the same shop again.
	 */
	public static ReviewFragment newInstance(int position, String shopId, String photoUrl, String shopName, String otherType) {
		ReviewFragment fragment = new ReviewFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString("idFdShopInfo", shopId);
		args.putString("otherType", otherType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		JSONObject json = BasePager.getBaseJSONObject(getActivity());
		try {
			// A JSONException here is only printed, and the request is still posted with whatever
			// keys were set.
			json.put("action", "FoodShop_queryShopReviewList");
			json.put("idFdShopInfo", getArguments().getString("idFdShopInfo"));
			json.put("otherType", getArguments().getString("otherType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BasePager.post("http://portal.example/service/interface/app_CityLife_api.action", json,
				new RequestCallback(getActivity()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						CommendListBean reviews = GsonUtils.json2Bean(responseInfo.result, CommendListBean.class);
						// A null parse result or missing data leaves the previous lines on screen.
						// Otherwise the lines are cleared first, so a repeated response does not
						// append duplicates.
						if (reviews != null && reviews.data != null) {
							lines.clear();
							for (CommendListBean.Commend r : reviews.data) {
								// Example: nickName "A", stars 4 and comment "good" give "A  4分
								// good", with two spaces between the parts.
								lines.add(r.nickName + "  " + r.stars + "分  " + r.comment);
							}
							showLines();
						}
					}
				});
	}
}
