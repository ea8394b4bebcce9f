/*
 * Ring-shaped progress view: onDraw paints a full light-grey ring, then a blue arc from twelve
 * o'clock whose sweep is progress over max. setMax and setProgress are synchronized and redraw
 * through postInvalidate, so they can be called from a non-UI thread.
 */
package com.pelmerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环形的下载进度：灰色底环上画出已完成的蓝色弧
 */
public class RoundProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        mMax = max > 0 ? max : 0;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped into 0..mMax: with mMax 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // thick line stays inside the view; a 200x100 view gives stroke 10 and oval (5, 5, 195,
        // 95).
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xff198bfe);
        // A zero max draws no arc instead of dividing by zero; starting at -90 puts the arc at the
        // top, so progress 25 of 100 sweeps 90 degrees clockwise.
        float sweep = mMax == 0 ? 0 : 360f * getProgress() / mMax;
        canvas.drawArc(mOval, -90, sweep, false, mPaint);
    }
}
