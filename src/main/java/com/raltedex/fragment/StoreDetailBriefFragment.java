/*
 * Shows one line of store text, or hides itself when there is none. init reads the store info set
 * through setmStoreModel, asks getText for the line and lets toggleFragmentView decide visibility.
 * Subclasses change only getText.
 */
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

/** 门店详情-简介，没有简介时不显示 */
public class StoreDetailBriefFragment extends BaseFragment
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
		// The model must be set before the view is created, since init reads it only once; a
		// missing model or store info hides the fragment.
		StoreModel model = mStoreModel == null ? null : mStoreModel.getStore_info();
		String text = model == null ? null : getText(model);
		if (toggleFragmentView(text))
		{
			SDViewBinder.setTextView(mTv_content, text);
		}
	}

	/** 要显示的文字，为null时不显示 */
	protected String getText(StoreModel model)
	{
		return isEmpty(model.getBrief()) ? null : "简介：" + model.getBrief();
	}
}
