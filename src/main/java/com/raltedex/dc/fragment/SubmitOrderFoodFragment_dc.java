/*
 * Lists each food in the cart result as a row with its name, quantity and line total.
 */
package com.raltedex.dc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.utils.SDFormatUtil;
import com.pelmerel.R;

/** 填写订单-菜品：每个菜的名称、数量和金额 */
public class SubmitOrderFoodFragment_dc extends SubmitOrderBaseFragment_dc
{
	@ViewInject(R.id.ll_foods)
	private LinearLayout mLl_foods;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_submitorder_food_dc);
	}

	@Override
	protected void onRefreshData()
	{
		if (toggleFragmentView(mActModel) && mActModel.getCart_list() != null)
		{
			// Cleared first because each new cart result redraws the whole list. Without this,
			// rows from earlier results would pile up.
			mLl_foods.removeAllViews();
			for (MerchantFoodModel model : mActModel.getCart_list())
			{
				// attachToRoot false keeps the row's layout params while the addView below
				// attaches the row.
				View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_submitorder_food_dc, mLl_foods, false);
				SDViewBinder.setTextView((TextView) item.findViewById(R.id.tv_name), model.getName());
				SDViewBinder.setTextView((TextView) item.findViewById(R.id.tv_number), "x" + model.getNumber());
				// The line total is price times quantity, so a price of 12.5 with number 2 formats
				// 25.0.
				SDViewBinder.setTextView((TextView) item.findViewById(R.id.tv_price), SDFormatUtil.formatMoneyChina(model.getPrice() * model.getNumber()));
				mLl_foods.addView(item);
			}
		}
	}
}
