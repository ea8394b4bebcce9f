/*
 * List page showing a shop's recommended dishes. newInstance stores the pager position and the
 * shop id in the arguments. Once the activity exists, the page POSTs a Food_queryFoodList request
 * for the first page of up to 30 recommended dishes. On success, the response is parsed into a
 * FoodListBean and each dish becomes one line with its name and price.
 */
package com.pelmerel.pager.localLife.food;

import android.os.Bundle;

import com.lidroid.xutils.http.ResponseInfo;
import com.pelmerel.bean.localLife.food.FoodListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.newsstand.TabFragment;
import com.pelmerel.util.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食推荐：商家推荐的菜，一道一行（菜名和价格）
 */
public class FoodRecommendFragment extends TabFragment {

	public static FoodRecommendFragment newInstance(int position, String shopId) {
		FoodRecommendFragment fragment = new FoodRecommendFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString("idFdShopInfo", shopId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts from the shared device fields, so uuid and userPhone go with this request.
		JSONObject json = BasePager.getBaseJSONObject(getActivity());
		try {
			json.put("action", "Food_queryFoodList");
			json.put("idFdShopInfo", getArguments().getString("idFdShopInfo"));
			json.put("isRecommend", "1");
			json.put("pageIndex", "1");
			// Only page 1 with size 30 is requested; no further pages are fetched.
			json.put("pageSize", "30");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BasePager.post("http://portal.example/app/interface/app_CityLife_api.action", json,
				new RequestCallback(getActivity()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// super runs first, so RequestCallback's own success handling happens
						// before the list is rebuilt.
						super.onSuccess(responseInfo);
						FoodListBean foods = GsonUtils.json2Bean(responseInfo.result, FoodListBean.class);
						// json2Bean returns null for empty or unparsable text, so a bad response
						// leaves the current lines as they are.
						if (foods != null && foods.data != null) {
							lines.clear();
							for (FoodListBean.FoodCard food : foods.data) {
								// For example, foodName Noodles with price 12 gives the line
								// Noodles  ￥12, with two spaces.
								lines.add(food.foodName + "  ￥" + food.price);
							}
							showLines();
						}
					}
				});
	}
}
