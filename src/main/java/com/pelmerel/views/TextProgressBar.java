/*
 * Draws a text label, with an optional suffix, over a standard progress bar in white anti-aliased
 * 14 dp type, placed from two-thirds across or centred depending on type.
 */
package com.pelmerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 描述：自定义ProgressBar的文本的显示
 */
public class TextProgressBar extends ProgressBar {
    /**
     * Value of type that centres the label horizontally.
     */
    public static final int TYPE_APP_DETAIL = 1;

    /**
     * Per-instance layout mode. setText(text) resets it to 0 for this bar only.
     */
    private int type = 0;
    // 字体大小
    private int TEXT_SIZE;
    private int mCurProgress;
    private String text;
    private String other = "";
    private Paint mPaint;

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public TextProgressBar(Context context) {
        super(context);
        initText();
    }

    /**
     * Rounds to the nearest pixel: 14 dp at density 1.5 gives 21 + 0.5 = 21.5, truncated to 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * other is appended to text when drawn; it must not be null since onDraw reads its length, and
     * setting it alone does not redraw.
     */
    public void setOther(String other) {
        this.other = other;
    }

    public String getOther() {
        return other;
    }

    public void setText(String text) {
        this.text = text;
        type = 0;
        // postInvalidate lets these setters be called from any thread.
        postInvalidate();
    }

    public void setText(String text, int type) {
        this.text = text;
        this.type = type;
        postInvalidate();
    }

    public void setText(String text, String other, int type) {
        this.text = text;
        this.other = other;
        this.type = type;
        postInvalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        mCurProgress = progress;
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until some setText has given text a value.
        if (mPaint == null || text == null) {
            return;
        }

        // 测量文字宽度，为了下面居中显示
        Rect rect = new Rect();
        int nLen = text.length();
        int nLenOther = other.length();
        mPaint.getTextBounds(text + other, 0, nLen + nLenOther, rect);
        float x = 0;
        float y = 0;
        if (type == 0) {
            // Integer division comes first: width 100 gives (100 / 3) * 2 = 66; bounds sit above
            // the baseline, so centerY is negative, and top -20, bottom 0 with height 60 put the
            // baseline at 30 + 10 = 40, centring the text.
            x = (this.getWidth() / 3) * 2;
            y = (this.getHeight() / 2) - rect.centerY();
        } else if (type == 1) {
            // The left edge moves back from the centre by the text's half-width; any other type
            // value leaves the text at (0, 0).
            x = (this.getWidth() / 2) - rect.centerX();
            y = (this.getHeight() / 2) - rect.centerY();
        }
        canvas.drawText(text + other, x, y, mPaint);
    }

    private void initText() {
        TEXT_SIZE = dip2px(getContext(), 14);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(TEXT_SIZE);
    }

    public String getText() {
        return this.text;
    }
}
