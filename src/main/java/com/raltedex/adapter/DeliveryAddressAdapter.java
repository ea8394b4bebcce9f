/*
 * Binds Consignee_infoModel entries to item_lv_delivery_address rows that show the consignee,
 * mobile number and full address. A right arrow appears only when the adapter was created in
 * manage mode, and a default tag takes its visibility from the model.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.ViewHolder;
import com.raltedex.model.Consignee_infoModel;
import com.pelmerel.R;

import java.util.List;

public class DeliveryAddressAdapter extends SDSimpleAdapter<Consignee_infoModel>
{

	/**
	 * Fixed at construction and has no setter, so changing the mode needs a new adapter.
	 */
	private boolean mIsManage;

	public DeliveryAddressAdapter(List<Consignee_infoModel> listModel, boolean isManage, Activity activity)
	{
		super(listModel, activity);
		mIsManage = isManage;
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_lv_delivery_address;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, Consignee_infoModel model)
	{
		TextView tv_default = ViewHolder.get(R.id.tv_default, convertView);
		TextView tv_name = ViewHolder.get(R.id.tv_name, convertView);
		TextView tv_mobile = ViewHolder.get(R.id.tv_mobile, convertView);
		TextView tv_address = ViewHolder.get(R.id.tv_address, convertView);
		ImageView iv_arrow_right = ViewHolder.get(R.id.iv_arrow_right, convertView);
		// Both branches set the visibility, so a row's arrow never depends on how it was bound
		// before.
		if (mIsManage)
		{
			iv_arrow_right.setVisibility(View.VISIBLE);
		} else
		{
			iv_arrow_right.setVisibility(View.GONE);
		}
		SDViewBinder.setTextView(tv_name, model.getConsignee());
		SDViewBinder.setTextView(tv_mobile, model.getMobile());
		SDViewBinder.setTextView(tv_address, model.getAddressLong());
		// The default tag's visibility is driven by the model's is_default value through
		// SDViewBinder.
		SDViewBinder.setViewsVisibility(tv_default, model.getIs_default());
	}

}
