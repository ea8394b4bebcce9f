/*
 * Shows a store's picture, name, rating and address from the store info given to setmStoreModel,
 * and hides the whole view when that info is missing. The model is read once in init, so it must
 * be set before the view is created.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.StoreActModel;
import com.raltedex.model.StoreModel;
import com.pelmerel.R;

/** 门店详情-门店信息：图片、名称、评分、地址 */
public class StoreDetailInfoFragment extends BaseFragment
{
	@ViewInject(R.id.iv_image)
	private ImageView mIv_image;
	@ViewInject(R.id.tv_name)
	private TextView mTv_name;
	@ViewInject(R.id.rb_rating)
	private RatingBar mRb_rating;
	@ViewInject(R.id.tv_address)
	private TextView mTv_address;

	/**
	 * Protected so the subclass for the own-store page reads the same model.
	 */
	protected StoreActModel mStoreModel;

	public void setmStoreModel(StoreActModel storeModel)
	{
		mStoreModel = storeModel;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_store_detail_info);
	}

	@Override
	protected void init()
	{
		StoreModel model = mStoreModel == null ? null : mStoreModel.getStore_info();
		// toggleFragmentView returns true only for a non-null model, so the getters below never
		// run on null.
		if (toggleFragmentView(model))
		{
			SDViewBinder.setImageView(model.getPreview(), mIv_image);
			SDViewBinder.setTextView(mTv_name, model.getName());
			SDViewBinder.setRatingBar(mRb_rating, model.getAvg_point());
			SDViewBinder.setTextView(mTv_address, model.getAddress());
		}
	}
}
