/*
 * Fills a list of discount offers for one store as soon as the view is built. init sends a dcbuy
 * request with mId as lid and, on success, puts the offers into the list through
 * StoreYouhuiInfoDetailAdapter_dc.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raltedex.dc.adapter.StoreYouhuiInfoDetailAdapter_dc;
import com.raltedex.dc.fragment.StoreBaseFragment;
import com.raltedex.dc.model.Dcbuy_indexActModel;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.model.RequestModel;
import com.pelmerel.R;

/** 门店详情-优惠活动：门店mId的外卖优惠 */
public class StoreDetailFragmentyhhdnew extends StoreBaseFragment
{
	@ViewInject(R.id.lv_content)
	private ListView mLv_content;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_store_detail_yhhd);
	}

	@Override
	protected void init()
	{
		RequestModel model = new RequestModel();
		model.putCtl("dcbuy");
		model.put("lid", mId);
		InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dcbuy_indexActModel>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// actModel is filled before this call when RequestCallBackProxyTest delivers the
				// response. With a status other than 1 or no dclocation, the list is left empty.
				if (actModel.getStatus() == 1 && actModel.getDclocation() != null)
				{
					mLv_content.setAdapter(new StoreYouhuiInfoDetailAdapter_dc(actModel.getDclocation().getListYouhuiInfo(), getActivity()));
				}
			}
		});
	}
}
