/*
 * Top title bar whose child views are looked up by id on each call. Its back view pops the host's
 * stack. Setters change the title and toggle the right-hand text and image views, and getters
 * return those views. Actions go through PortalActivity.activityContext, which must hold a
 * HostActivity for the casts to succeed.
 */
package com.fenredor.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.fenredor.activity.HostActivity;
import com.fenredor.activity.PortalActivity;

public class RLTopMneu extends RelativeLayout {
	public boolean menuShown = false;
	public RLTopMneu(Context context) {
		super(context);
	}

	public RLTopMneu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RLTopMneu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Resets the portal before loading it again, so the load starts from a cleared state.
	 */
	public void refreshPortal(){
		((HostActivity)PortalActivity.activityContext).resetPortal();
		((HostActivity)PortalActivity.activityContext).loadPortal();
	}
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching replaces this listener rather than adding a second one, since a view keeps
        // a single click listener.
        findViewById(R.id.back_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HostActivity pActivity = (HostActivity)PortalActivity.activityContext;
				pActivity.popFromStack();
			}
		});
	}
	public void setTitle(CharSequence text){
		((TextView)findViewById(R.id.title_view)).setText(text);
	}
	/**
	 * Each setter takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public void setBackVisible(int visibility){
		findViewById(R.id.back_view).setVisibility(visibility);
	}
	public void setRightViewVisible(int visibility){
		findViewById(R.id.reload_view).setVisibility(visibility);
	}
	public void setRightImageVisible(int visibility){
		findViewById(R.id.image_view).setVisibility(visibility);
	}
	public void setRightImagePointVisible(int visibility){
		findViewById(R.id.image_point_view).setVisibility(visibility);
	}
	public void setRightImageCityVisible(int visibility){
		findViewById(R.id.image_city_view).setVisibility(visibility);
	}
	public TextView getRightView(){
		return (TextView)findViewById(R.id.reload_view);
	}
	public ImageView getImageView(){
		return (ImageView)findViewById(R.id.image_view);
	}
	public ImageView getImagePointView(){
		return (ImageView)findViewById(R.id.image_point_view);
	}
	public ImageView getImageCityView(){
		return (ImageView)findViewById(R.id.image_city_view);
	}
}
