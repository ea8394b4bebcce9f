/*
 * Base for submit-order sections that redraw from a shared cart result through onRefreshData.
 */
package com.raltedex.dc.fragment;

import com.raltedex.dc.model.Dcorder_cartActModel;
import com.raltedex.fragment.BaseFragment;

/**
 * 提交订单页的一部分：显示购物车计算结果mActModel，创建时和结果更新时onRefreshData
 */
public abstract class SubmitOrderBaseFragment_dc extends BaseFragment
{
	protected Dcorder_cartActModel mActModel;

	public void setmActModel(Dcorder_cartActModel actModel)
	{
		mActModel = actModel;
		// When there is no view yet, the model is only stored, and init draws it later.
		if (getView() != null)
		{
			onRefreshData();
		}
	}

	@Override
	protected void init()
	{
		onRefreshData();
	}

	protected void onRefreshData()
	{
	}
}
