/*
 * Shows the food total, delivery fee and promotion discount from the cart result's buy_total.
 */
package com.raltedex.dc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.dc.model.SubmitOrderInfoModel;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.utils.SDFormatUtil;
import com.pelmerel.R;

/** 填写订单-费用：菜品金额、配送费、优惠 */
public class SubmitOrderFeeFragment_dc extends SubmitOrderBaseFragment_dc
{
	@ViewInject(R.id.tv_food_price)
	private TextView mTv_food_price;
	@ViewInject(R.id.tv_delivery_price)
	private TextView mTv_delivery_price;
	@ViewInject(R.id.tv_promote)
	private TextView mTv_promote;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_submitorder_fee_dc);
	}

	@Override
	protected void onRefreshData()
	{
		// Nothing is drawn unless toggleFragmentView accepts the model and buy_total is present.
		// In that case the earlier texts stay.
		if (toggleFragmentView(mActModel) && mActModel.getBuy_total() != null)
		{
			SubmitOrderInfoModel model = mActModel.getBuy_total();
			// Both money values go through formatMoneyChina. The promotion text comes already
			// formatted, with a leading minus, from SubmitOrderInfoModel.
			SDViewBinder.setTextView(mTv_food_price, SDFormatUtil.formatMoneyChina(model.getTotal_price()));
			SDViewBinder.setTextView(mTv_delivery_price, SDFormatUtil.formatMoneyChina(model.getDelivery_price()));
			SDViewBinder.setTextView(mTv_promote, model.getPromote_amount_format());
		}
	}
}
