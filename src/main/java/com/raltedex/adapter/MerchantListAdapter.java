/*
 * Adapter for recommended stores: every row uses the same item layout, and bindData fills it with
 * the StoreModel's preview image, its name and its formatted distance.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.StoreModel;
import com.pelmerel.R;

import java.util.List;

/**
 * 推荐门店：图片、名称、距离
 */
public class MerchantListAdapter extends SDSimpleAdapter<StoreModel>
{
	public MerchantListAdapter(List<StoreModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		// Because there is a single layout id, any recycled row fits any position.
		return R.layout.item_merchant_list_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, StoreModel model)
	{
		SDViewBinder.setImageView(model.getPreview(), (ImageView) get(R.id.iv_image, convertView));
		SDViewBinder.setTextView((TextView) get(R.id.tv_name, convertView), model.getName());
		SDViewBinder.setTextView((TextView) get(R.id.tv_distance, convertView), model.getDistanceFormat());
	}
}
