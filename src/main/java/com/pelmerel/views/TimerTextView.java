/*
 * Countdown button: startTimer saves the current text, disables the view and posts mTick. mTick
 * shows the remaining seconds and reposts itself every second; at zero it restores the saved text
 * and re-enables the view.
 */
package com.pelmerel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取短信验证码的倒计时按钮：startTimer() 后 60 秒内不能再点，显示剩余秒数
 */
public class TimerTextView extends TextView {

    private static final int SECONDS = 60;
    private int mLeft;
    private CharSequence mNormalText;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Counts down from 60: the texts read 60 to 1, and the tick after 1 restores the text,
            // so the wait is about 60 seconds.
            if (mLeft > 0) {
                setText(mLeft + "秒后重新获取");
                mLeft--;
                postDelayed(this, 1000);
            } else {
                setText(mNormalText);
                setEnabled(true);
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A running countdown keeps the view disabled, so repeated calls are ignored until it
        // ends.
        if (!isEnabled()) {
            return;
        }
        mNormalText = getText();
        mLeft = SECONDS;
        setEnabled(false);
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so it stops reposting itself once the view leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
