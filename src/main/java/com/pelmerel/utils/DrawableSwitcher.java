/*
 * Loads the icons for endorse, like, list selection and gender from resources, each ready to be
 * drawn at once. Every method does the same two steps: getDrawable, then setBounds from (0, 0) to
 * the drawable's minimum width and height.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmerel.R;

/**
 * 显示一些各种各样的图标，就把他们封装到这里
 * 
 */
public class DrawableSwitcher {


	/**
	 * Returns the pre variant of the endorse icon; setUnStarIcon returns the nor variant.
	 */
	public static Drawable setStarIcon(Context mContext) {
		Drawable pre = mContext.getResources().getDrawable(R.drawable.comment_endorse_icon_pre);
		// TextView.setCompoundDrawables expects bounds to be set already, unlike
		// setCompoundDrawablesWithIntrinsicBounds. Using the minimum width and height keeps the
		// icon at its natural size.
		pre.setBounds(0, 0, pre.getMinimumWidth(), pre.getMinimumHeight());
        return pre;
	}

	public static Drawable setUnStarIcon(Context mContext) {
		Drawable purse = mContext.getResources().getDrawable(R.drawable.comment_endorse_icon_nor);
		purse.setBounds(0, 0, purse.getMinimumWidth(), purse.getMinimumHeight());
        return purse;
	}

	public static Drawable setFavIcon(Context mContext) {
		Drawable pre = mContext.getResources().getDrawable(R.drawable.news_like_icon_pre);
		pre.setBounds(0, 0, pre.getMinimumWidth(), pre.getMinimumHeight());
        return pre;
	}
	public static Drawable setUnFavIcon(Context mContext) {
		Drawable pre = mContext.getResources().getDrawable(R.drawable.news_like_icon_nor);
		pre.setBounds(0, 0, pre.getMinimumWidth(), pre.getMinimumHeight());
        return pre;
	}
	
	/**
	 * setSelected loads list_pitch_on and setNotSelected loads list_uncheck.
	 */
	public static Drawable setSelected(Context mContext) {
		Drawable selected = mContext.getResources().getDrawable(R.drawable.list_pitch_on);
		selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        return selected;
	}
	public static Drawable setNotSelected(Context mContext) {
		Drawable notSelected = mContext.getResources().getDrawable(R.drawable.list_uncheck);
		notSelected.setBounds(0, 0, notSelected.getMinimumWidth(), notSelected.getMinimumHeight());
        return notSelected;
	}
	
	/**
	 * The local is named notSelected but holds the male icon; setFemale follows the same pattern.
	 */
	public static Drawable setMale(Context mContext) {
		Drawable notSelected = mContext.getResources().getDrawable(R.drawable.male_icon);
		notSelected.setBounds(0, 0, notSelected.getMinimumWidth(), notSelected.getMinimumHeight());
        return notSelected;
	}
	
	public static Drawable setFemale(Context mContext) {
		Drawable notSelected = mContext.getResources().getDrawable(R.drawable.female_icon);
		notSelected.setBounds(0, 0, notSelected.getMinimumWidth(), notSelected.getMinimumHeight());
        return notSelected;
	}
}
