/*
 * Collects the delivery time, note and voucher code for the order. Tapping the time advances
 * mTimeIndex and redraws, cycling through the cart result's delivery_time list. The voucher button
 * only asks the listener to recalculate. The getters read the current widget text and return null
 * before the views are injected.
 */
package com.raltedex.dc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.List;

/** 填写订单-选项：送达时间（点击换下一个）、备注、代金券（使用后重新计算） */
public class SubmitOrderParamFragment_dc extends SubmitOrderBaseFragment_dc
{
	public interface SubmitOrderDcParamFragmentListener
	{
		void onCalculate();
	}

	@ViewInject(R.id.tv_delivery_time)
	private TextView mTv_delivery_time;
	@ViewInject(R.id.et_content)
	private EditText mEt_content;
	@ViewInject(R.id.et_ecv_sn)
	private EditText mEt_ecv_sn;
	@ViewInject(R.id.tv_use_ecv)
	private TextView mTv_use_ecv;

	private SubmitOrderDcParamFragmentListener mListener;
	/**
	 * Keeps counting across refreshes, and only its remainder by the list size is used.
	 */
	private int mTimeIndex;

	public void setmListener(SubmitOrderDcParamFragmentListener listener)
	{
		mListener = listener;
	}

	public String getOrder_delivery_time()
	{
		return mTv_delivery_time == null ? null : mTv_delivery_time.getText().toString();
	}

	public String getContent()
	{
		return mEt_content == null ? null : mEt_content.getText().toString();
	}

	public String getEcv_sn()
	{
		return mEt_ecv_sn == null ? null : mEt_ecv_sn.getText().toString();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_submitorder_param_dc);
	}

	@Override
	protected void init()
	{
		// Draws the current model before the click listeners exist.
		super.init();
		mTv_delivery_time.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mTimeIndex++;
				onRefreshData();
			}
		});
		mTv_use_ecv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onCalculate();
				}
			}
		});
	}

	@Override
	protected void onRefreshData()
	{
		if (toggleFragmentView(mActModel))
		{
			List<String> times = mActModel.getDelivery_time();
			if (times != null && !times.isEmpty())
			{
				// Wraps around: with three times, index 4 shows times.get(1). A null or empty list
				// leaves the text unchanged.
				SDViewBinder.setTextView(mTv_delivery_time, times.get(mTimeIndex % times.size()));
			}
		}
	}
}
