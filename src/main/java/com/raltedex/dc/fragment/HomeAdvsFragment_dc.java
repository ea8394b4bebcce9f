/*
 * Builds a row of ad images from a list set before init, and wires a close button to a listener
 * supplied by the caller. Both setters are read only in init, so calling them afterwards does not
 * change the shown view.
 */
package com.raltedex.dc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.dc.model.IndexActAdvsModel;
import com.raltedex.fragment.BaseFragment;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.List;

/** 外卖首页的广告：一排图片和关闭按钮 */
public class HomeAdvsFragment_dc extends BaseFragment
{
	@ViewInject(R.id.ll_advs)
	private LinearLayout mLl_advs;
	@ViewInject(R.id.iv_close)
	private View mIv_close;

	private List<IndexActAdvsModel> mListModel;
	private View.OnClickListener mListenerOnCloseAdvClick;

	public void setListIndexActAdvsModel(List<IndexActAdvsModel> listModel)
	{
		mListModel = listModel;
	}

	public void setmListenerOnCloseAdvClick(View.OnClickListener listener)
	{
		mListenerOnCloseAdvClick = listener;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_home_advs_dc);
	}

	@Override
	protected void init()
	{
		// Images are added only when toggleFragmentView accepts the list, but the close listener
		// is bound either way.
		if (toggleFragmentView(mListModel))
		{
			for (IndexActAdvsModel model : mListModel)
			{
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				SDViewBinder.setImageView(model.getImg(), iv);
				// Width 0 with weight 1 splits the row evenly, so three ads each take a third.
				mLl_advs.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		}
		mIv_close.setOnClickListener(mListenerOnCloseAdvClick);
	}
}
