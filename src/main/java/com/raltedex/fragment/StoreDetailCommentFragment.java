package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.StoreActModel;
import com.raltedex.model.StoreModel;
import com.pelmerel.R;

/** 门店详情-点评：点评数和平均分 */
public class StoreDetailCommentFragment extends BaseFragment
{
	@ViewInject(R.id.tv_content)
	private TextView mTv_content;

	private StoreActModel mStoreModel;

	public void setmStoreModel(StoreActModel storeModel)
	{
		mStoreModel = storeModel;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_store_detail_text);
	}

	@Override
	protected void init()
	{
		StoreModel model = mStoreModel == null ? null : mStoreModel.getStore_info();
		if (toggleFragmentView(model))
		{
			SDViewBinder.setTextView(mTv_content, "点评（" + model.getComment_count() + "）平均" + model.getAvg_point() + "分");
		}
	}
}
