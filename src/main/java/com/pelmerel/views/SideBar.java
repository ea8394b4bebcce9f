/*
 * Vertical letter index: onDraw spreads the entries of b evenly down the height and colours the
 * chosen one blue. dispatchTouchEvent maps the touch y to an entry index; when that index changes
 * during a press or drag, it notifies the listener and shows the letter in the optional TextView.
 * On release or cancel it clears the choice and hides that TextView.
 */
package com.pelmerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：按下或滑动到某个字母时通知监听者，并在中间的TextView上显示该字母
 */
public class SideBar extends View {

	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted entry, or -1 while nothing is pressed.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540-pixel view gives 20 pixels per entry and a text size of 14, and
		// any leftover pixels stay empty at the bottom.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.7f);
			paint.setColor(i == choose ? Color.parseColor("#198bfe") : Color.parseColor("#666666"));
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The y value is the text baseline, placed at the bottom edge of the entry's slot.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int oldChoose = choose;
		// Touch y scaled to an index: y 105 on a 540-pixel view gives 105 / 540 * 27 = 5.25,
		// truncated to 5, which is entry F.
		final int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (oldChoose != c && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		// Always returns true so the bar consumes the whole gesture and keeps getting its move and
		// up events.
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
