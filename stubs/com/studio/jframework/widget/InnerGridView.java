// Stand-in for com.studio.jframework.widget.InnerGridView of the jframework library (no registry
// serves it): a GridView as tall as all its rows (for use inside a scrolling parent) that reports
// taps on its blank area.
package com.studio.jframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class InnerGridView extends GridView {

    public interface OnTouchBlankPositionListener {
        /** @return true when the tap was handled */
        boolean onTouchBlankPosition();
    }

    private OnTouchBlankPositionListener mTouchBlankListener;

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mTouchBlankListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            return mTouchBlankListener.onTouchBlankPosition() || handled;
        }
        return handled;
    }
}
