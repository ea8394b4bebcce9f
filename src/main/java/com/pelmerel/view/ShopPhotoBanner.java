/*
 * Feeds a shop's pictures into the inherited roll view. setPictures copies each picture's ad image
 * URL into a roll-view entry and passes the list to setImageUrls, and start begins rolling.
 */
package com.pelmerel.view;

import android.content.Context;
import android.view.View;

import com.pelmerel.beans.PortalListBean;
import com.pelmerel.bean.localLife.food.PortalPicBean.PortalPic;
import com.pelmerel.views.LocalLifeRollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家照片的轮播：就是本地生活的轮播（LocalLifeRollView），照片取自商家的PortalPic
 */
public class ShopPhotoBanner extends LocalLifeRollView {

	public ShopPhotoBanner(Context context, List<View> dots) {
		super(context, dots);
	}

	public void setPictures(List<PortalPic> pictures) {
		List<PortalListBean.RollViewPic> urls = new ArrayList<PortalListBean.RollViewPic>();
		for (PortalPic pic : pictures) {
			// RollViewPic is an inner class, so each entry needs an enclosing PortalListBean
			// instance; pictures must not be null.
			PortalListBean.RollViewPic roll = new PortalListBean().new RollViewPic();
			roll.imageUrl = pic.getAdImage();
			urls.add(roll);
		}
		setImageUrls(urls);
	}

	public void start() {
		startRoll();
	}
}
