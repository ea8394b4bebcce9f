// Stand-in for com.studio.jframework.widget.pager.NoSlidingViewPager of the jframework library (no
// registry serves it): a ViewPager whose paging by swipe can be turned off.
package com.studio.jframework.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlidingViewPager extends ViewPager {
    private boolean mCanSliding = true;

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false leaves the touches to the pages: only setCurrentItem changes the page.
     */
    public void setCanSliding(boolean canSliding) {
        mCanSliding = canSliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mCanSliding && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanSliding && super.onTouchEvent(event);
    }
}
