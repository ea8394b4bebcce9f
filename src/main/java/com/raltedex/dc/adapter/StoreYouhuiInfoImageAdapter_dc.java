/*
 * Compact form of the store discounts: each row uses its own layout and only sets the icon from
 * the model's image resource id, with no description text.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltedex.dc.model.Promote_infoItemModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.pelmerel.R;

import java.util.List;

/**
 * 商家的优惠只显示图标
 */
public class StoreYouhuiInfoImageAdapter_dc extends SDSimpleAdapter<Promote_infoItemModel>
{
	public StoreYouhuiInfoImageAdapter_dc(List<Promote_infoItemModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_youhui_image_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, Promote_infoItemModel model)
	{
		((ImageView) get(R.id.iv_image, convertView)).setImageResource(model.getImageResId());
	}
}
