/*
 * Builds an intro tab whose lines are the shop's description paragraphs in list order. They are
 * copied straight into the fragment's inherited lines when it is created, not fetched later.
 */
package com.pelmerel.pager.localLife.food;

import android.os.Bundle;

import com.pelmerel.bean.localLife.food.ShopDetailBean.ShopDetail.ShopDesc;
import com.pelmerel.newsstand.TabFragment;

import java.util.List;

/**
 * 店铺介绍：商家的介绍段落，按顺序一段一行
 */
public class ShopIntroFragment extends TabFragment {

	public static ShopIntroFragment newInstance(int position, ShopDetailActivity activity, List<ShopDesc> descs,
			String shopId, String otherType) {
		ShopIntroFragment fragment = new ShopIntroFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		// With a null list the tab simply has no lines.
		if (descs != null) {
			for (ShopDesc desc : descs) {
				fragment.lines.add(desc.elementContent);
			}
		}
		return fragment;
	}
}
