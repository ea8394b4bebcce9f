/*
 * Builds slide animations that hide or show a view. Each lasts 500 ms and is measured in multiples
 * of the view's own height. The caller only has to start the returned TranslateAnimation on the
 * view.
 */
package com.raltedex.customview;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil{
	
	private final static String TAG = AnimationUtil.class.getSimpleName();
	
	/**
	 * view 移到屏幕最底部
	 */
	public static TranslateAnimation  moveToViewBottom(){                                                                                                                      
	    // Y runs from 0 to 1.0 of the view's height while X stays at 0. A view 200 px tall
	    // therefore ends 200 px lower, sliding down by exactly its own height.
	    TranslateAnimation mHiddenAction = new TranslateAnimation(                                                                                                   
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,                                                                                   
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);                                                                                   
		mHiddenAction.setDuration(500);                                                                                                                                  
	    return mHiddenAction;                                                                                                                                            
	}  
	
	
	/**
	 * 移动到view 的位置
	 */
	public static TranslateAnimation moveToViewLocation(){
		// This is the mirror of moveToViewBottom: it starts one view height below the resting
		// place and ends at offset 0, so the pair hides and reveals the same view.
		TranslateAnimation mHiddenAction = new TranslateAnimation(                                                                                                            
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,                                                                                           
	            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);                                                                                          
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

}
