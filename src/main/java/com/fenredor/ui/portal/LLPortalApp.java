/*
 * Plain LinearLayout subclass that only forwards its three constructors to the superclass, so it
 * can be named in layouts without adding behaviour.
 */
package com.fenredor.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LLPortalApp extends LinearLayout {

	public LLPortalApp(Context context) {
		super(context);
	}

	public LLPortalApp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public LLPortalApp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
