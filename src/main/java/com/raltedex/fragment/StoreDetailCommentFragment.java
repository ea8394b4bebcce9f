/*
 * Reuses the brief flow, but its text is never null, so it shows whenever store info exists.
 */
package com.raltedex.fragment;

import com.raltedex.model.StoreModel;

/** 门店详情-点评：点评数和平均分 */
public class StoreDetailCommentFragment extends StoreDetailBriefFragment
{
	@Override
	protected String getText(StoreModel model)
	{
		return "点评（" + model.getComment_count() + "）平均" + model.getAvg_point() + "分";
	}
}
