// Stand-in for the app's own variant of PullToRefresh's scroll view (com.handmark.pulltorefresh.library,
// see PullToRefreshBase): its scroll view scrolls by the finger only while setHeardOrBottom(true)
// says that the list inside it has reached its first or last category.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullToRefreshScrollViewNew extends PullToRefreshBase<ScrollView> {

	private boolean mHeardOrBottom;

	public PullToRefreshScrollViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeardOrBottom(boolean heardOrBottom) {
		mHeardOrBottom = heardOrBottom;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return mHeardOrBottom && super.onInterceptTouchEvent(ev);
			}
		};
	}
}
