/*
 * Layout that, once attached to a window, wires each of eight child buttons to open a web page.
 * The clicked view's id is looked up in PortalTaskFactory to get a URL, and
 * PortalActivity.activityContext opens that URL through jumpWeb.
 */
package com.fenredor.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.fenredor.activity.PortalActivity;

import java.util.Arrays;
import java.util.List;

public class LLPortalLife extends LinearLayout {
	/**
	 * Every id here must exist among this layout's children, or findViewById returns null and
	 * wiring fails on attach.
	 */
	private static final List<Integer> buttonIds = Arrays.asList(
			R.id.job_button,
			R.id.shop_button,
			R.id.localdelicious_button,
			R.id.locallife_button,
			R.id.scenic_button,
			R.id.estate_button,
			R.id.hotbus_button,
			R.id.carpool_button);	
	public LLPortalLife(Context context) {
		super(context);
	}

	public LLPortalLife(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public LLPortalLife(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for(int id:buttonIds) {
        	TextView btn = (TextView)findViewById(id);
        	btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view id is the lookup key, and the static context must hold a
					// PortalActivity for the cast.
					String url = PortalTaskFactory.getInstance().getData(v.getId());
					((PortalActivity)PortalActivity.activityContext).jumpWeb(url);
				}
			});
        }
	}
}
