/*
 * Thin image carousel that reuses LocalLifeRollView unchanged and adds only initImageUrl, which
 * hands the list of roll pictures to setImageUrls.
 */
package com.pelmerel.views;

import android.content.Context;
import android.view.View;

import com.pelmerel.beans.PortalListBean;

import java.util.List;

/**
 * 商家、团购详情顶部的图片轮播，与本地生活轮播相同
 */
public class MerchanentViewPager extends LocalLifeRollView {

	public MerchanentViewPager(Context context, List<View> views) {
		super(context, views);
	}

	public void initImageUrl(List<PortalListBean.RollViewPic> imageUrls) {
		setImageUrls(imageUrls);
	}
}
