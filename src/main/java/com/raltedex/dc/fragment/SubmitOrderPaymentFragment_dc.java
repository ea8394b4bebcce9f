/*
 * Turns the cart result's payment_list into radio buttons once, and asks the listener to
 * recalculate when the checked button changes. Each button's view id is the payment id, so
 * getPayment_id returns the chosen payment's id. It returns 0 when nothing is checked or the group
 * is not injected.
 */
package com.raltedex.dc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.dc.model.Bcate_listModel;
import com.pelmerel.R;

/** 填写订单-支付方式：默认第一种，换了之后重新计算 */
public class SubmitOrderPaymentFragment_dc extends SubmitOrderBaseFragment_dc
{
	public interface SubmitOrderDcPaymentFragmentListener
	{
		void onCalculate();
	}

	@ViewInject(R.id.rg_payment)
	private RadioGroup mRg_payment;

	private SubmitOrderDcPaymentFragmentListener mListener;

	public void setmListener(SubmitOrderDcPaymentFragmentListener listener)
	{
		mListener = listener;
	}

	/** 选中的支付方式，还没有时为0 */
	public int getPayment_id()
	{
		return mRg_payment == null || mRg_payment.getCheckedRadioButtonId() == View.NO_ID ? 0 : mRg_payment.getCheckedRadioButtonId();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_submitorder_payment_dc);
	}

	@Override
	protected void init()
	{
		super.init();
		// Needed when the first refresh added no buttons. Otherwise onRefreshData has already
		// bound it.
		mRg_payment.setOnCheckedChangeListener(mCheckedListener);
	}

	private final RadioGroup.OnCheckedChangeListener mCheckedListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if (mListener != null)
			{
				mListener.onCalculate();
			}
		}
	};

	/** 支付方式只加一次，之后的计算结果不改变选择；默认选中第一种不算换 */
	@Override
	protected void onRefreshData()
	{
		// The getChildCount() == 0 check stops later results from rebuilding the buttons or
		// resetting the user's choice.
		if (toggleFragmentView(mActModel) && mActModel.getPayment_list() != null && mRg_payment.getChildCount() == 0)
		{
			for (Bcate_listModel payment : mActModel.getPayment_list())
			{
				RadioButton rb = new RadioButton(getActivity());
				rb.setId(payment.getId());
				rb.setText(payment.getName());
				mRg_payment.addView(rb);
			}
			if (mRg_payment.getChildCount() > 0)
			{
				// The listener is detached around check, so selecting the default does not trigger
				// onCalculate.
				mRg_payment.setOnCheckedChangeListener(null);
				mRg_payment.check(mRg_payment.getChildAt(0).getId());
				mRg_payment.setOnCheckedChangeListener(mCheckedListener);
			}
		}
	}
}
