/*
 * Lists stores, each row showing preview image, name, rating, address, formatted distance and
 * promotion text through SDViewBinder. Tapping a row opens MerchantDetailActivity for that store's
 * id. The click listener is reattached on every bind, so a recycled row always opens the store it
 * currently shows.
 */
package com.raltedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelmerel.application.FenreDorApplication;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.StoreModel;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.MerchantDetailActivity;

import java.util.List;

public class StorePayListAdapter extends SDSimpleAdapter<StoreModel>
{

	public StorePayListAdapter(List<StoreModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_store_pay_list;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, final StoreModel model)
	{
		ImageView iv_image = get(R.id.iv_image, convertView);
		TextView tv_name = get(R.id.tv_name, convertView);
		TextView tv_distance = get(R.id.tv_distance, convertView);
		RatingBar rb_rating = get(R.id.rb_rating, convertView);
		TextView tv_address = get(R.id.tv_address, convertView);
		TextView tv_promote = get(R.id.tv_promote, convertView);

		SDViewBinder.setImageView(model.getPreview(), iv_image);
		SDViewBinder.setTextView(tv_name, model.getName());
		SDViewBinder.setRatingBar(rb_rating, model.getAvg_point());
		SDViewBinder.setTextView(tv_address, model.getAddress());
		SDViewBinder.setTextView(tv_distance, model.getDistanceFormat());
		SDViewBinder.setTextView(tv_promote, model.getPromote_description());

		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent itemintent = new Intent();
				// MerchantDetailActivity reads the id as a string under idLbsShopInfo.
				itemintent.putExtra("extra_merchant_id", model.getId());
				itemintent.putExtra("idLbsShopInfo", String.valueOf(model.getId()));
				// The application context is only used to build the component name; the launch
				// itself goes through mActivity, so no new-task flag is needed.
				itemintent.setClass(FenreDorApplication.getInstance(), MerchantDetailActivity.class);
				mActivity.startActivity(itemintent);
			}
		});
	}
}
