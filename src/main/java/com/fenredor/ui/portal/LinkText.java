/*
 * TextView that, each time it is attached, resets its text size to 14 sp and its colour from a
 * fixed resource, overriding values set in layout XML.
 */
package com.fenredor.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinkText extends TextView {

	public LinkText(Context context) {
		super(context);
	}

	public LinkText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LinkText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTextSize(14);
    	setTextColor(getResources().getColor(2131165227));
	}

	public void setLink(String url) {
	}
}
