/*
 * Shows the delivery address section of the order form. With a consignee in mActModel it shows the
 * name, phone and address in the default-address block; with none it shows the block that asks the
 * user to pick one. Tapping either block opens the address manager in selection mode, and an
 * address returned from it is shown through showData. onRefreshData rebinds from mActModel.
 */
package com.raltedex.dc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.dc.model.Consignee_infoDcModel;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.model.Consignee_infoModel;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;
import com.pelmerel.activity.discover.EcommerceAddressManagerActivity;

/** 填写订单-地址 */
public class SubmitOrderAddressFragment_dc extends SubmitOrderBaseFragment_dc
{

	/**
	 * Request code that lets onActivityResult tell the address picker's result apart from other
	 * results.
	 */
	private static final int REQUEST_CODE_GET_ADDRESS = 1;

	@ViewInject(R.id.ll_select_address)
	private LinearLayout mLl_select_address;

	@ViewInject(R.id.ll_default_address)
	private LinearLayout mLl_default_address;

	@ViewInject(R.id.tv_name)
	private TextView mTv_name;
	@ViewInject(R.id.tv_mobile)
	private TextView mTv_mobile;
	@ViewInject(R.id.tv_address)
	private TextView mTv_default_address;

	@ViewInject(R.id.tv_address)
	private TextView mTv_address;
	
	private Consignee_infoDcModel consigneeModel;

	/**
	 * Returns 0 when no consignee is loaded; the three getters read only consigneeModel, which
	 * setViewsVisibility sets from mActModel.
	 */
	public int getConsignee_id()
	{
		return consigneeModel != null ? consigneeModel.getId() : 0;
	}

	public String getConsignee()
	{
		return consigneeModel != null ? consigneeModel.getConsignee() : null;
	}

	public String getMobile()
	{
		return consigneeModel != null ? consigneeModel.getMobile() : null;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_submitorder_address_dc);
	}

	@Override
	protected void init()
	{
		bindData();
		clickClick();
	}

	private void clickClick()
	{
		mLl_default_address.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), EcommerceAddressManagerActivity.class);
				// A value of 1 opens the address manager for picking an address rather than only
				// managing addresses.
				intent.putExtra("extra_is_select", 1);
				startActivityForResult(intent, REQUEST_CODE_GET_ADDRESS);
			}
		});
		
		
		mLl_select_address.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), EcommerceAddressManagerActivity.class);
				intent.putExtra("extra_is_select", 1);
				startActivityForResult(intent, REQUEST_CODE_GET_ADDRESS);
			}
		});
	}

	private void bindData()
	{		
		// Views are filled only when the base class's toggleFragmentView accepts mActModel.
		if (toggleFragmentView(mActModel))
		{			
			setViewsVisibility();
		} // end if
	}

	private void setViewsVisibility()
	{
		consigneeModel = mActModel.getConsignee_info();
		if (consigneeModel != null)
		{
			SDViewUtil.show(mLl_default_address);
			SDViewUtil.hide(mLl_select_address);
			
			SDViewBinder.setTextView(mTv_name, consigneeModel.getConsignee());
			SDViewBinder.setTextView(mTv_mobile, consigneeModel.getMobile());
			// The displayed address is the API address text followed directly by the detail
			// address, with no separator.
			SDViewBinder.setTextView(mTv_default_address, consigneeModel.getApi_address() + consigneeModel.getAddress());
			
		} else
		{
			SDViewUtil.show(mLl_select_address);
			SDViewUtil.hide(mLl_default_address);
		} // end if else
	}
	
	@Override
	protected void onRefreshData()
	{
		bindData();
		super.onRefreshData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case REQUEST_CODE_GET_ADDRESS:
			// Only a result code of 0 that carries data is read; any other result leaves the views
			// unchanged.
			if (resultCode == 0 && data != null)
			{
				Consignee_infoModel model = (Consignee_infoModel) data.getSerializableExtra("extra_result_success_address");
				showData(model);
			} // end if
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showData(Consignee_infoModel model)
	{
		// A null address from the picker brings back the block that asks the user to pick one.
		if (model != null)
		{
			SDViewUtil.show(mLl_default_address);
			SDViewUtil.hide(mLl_select_address);
			
			SDViewBinder.setTextView(mTv_name, model.getConsignee());
			SDViewBinder.setTextView(mTv_mobile, model.getMobile());
			// Shows the four region names joined with no separator, for example Guangdong,
			// Shenzhen, Nanshan and a street name as one string.
			SDViewBinder.setTextView(mTv_default_address, model.getRegion_lv1_name() + model.getRegion_lv2_name() + model.getRegion_lv3_name() + model.getRegion_lv4_name());
			
		} else
		{
			SDViewUtil.show(mLl_select_address);
			SDViewUtil.hide(mLl_default_address);
		} // end if else
	}

}
