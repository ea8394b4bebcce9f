/*
 * A text button whose tap only calls the listener; the caller starts the countdown with
 * startTickWork. That disables the button and lets a main-thread Runnable count down once a second
 * until it enables the button again.
 */
package com.raltedex.library.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 发送验证码的按钮：点击时交给监听器发送，startTickWork后倒计时mDisableTime秒，期间不能点
 */
public class SDSendValidateButton extends TextView
{
	public interface SDSendValidateButtonListener
	{
		void onClickSendValidateButton();

		void onTick();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private SDSendValidateButtonListener mListener;
	private int mDisableTime = 60;
	private int mLeftTime;
	private int mTextColorEnable = 0xff333333;
	private int mTextColorDisable = 0xff999999;
	private int mBackgroundEnableResId;
	private int mBackgroundDisableResId;

	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			mLeftTime--;
			if (mListener != null)
			{
				mListener.onTick();
			}
			if (mLeftTime > 0)
			{
				setText(mLeftTime + "秒后重发");
				mHandler.postDelayed(this, 1000);
			} else
			{
				setText("重新发送");
				updateViewState(true);
			}
		}
	};

	public SDSendValidateButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("发送验证码");
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickSendValidateButton();
				}
			}
		});
	}

	public void setmListener(SDSendValidateButtonListener listener)
	{
		mListener = listener;
	}

	/** 倒计时的秒数 */
	public void setmDisableTime(int disableTime)
	{
		mDisableTime = disableTime;
	}

	public void setmTextColorEnable(int color)
	{
		mTextColorEnable = color;
	}

	public void setmTextColorDisable(int color)
	{
		mTextColorDisable = color;
	}

	public void setmBackgroundEnableResId(int resId)
	{
		mBackgroundEnableResId = resId;
	}

	public void setmBackgroundDisableResId(int resId)
	{
		mBackgroundDisableResId = resId;
	}

	/** 可点时用enable的颜色和背景，否则用disable的 */
	public void updateViewState(boolean enable)
	{
		setEnabled(enable);
		setTextColor(enable ? mTextColorEnable : mTextColorDisable);
		int resId = enable ? mBackgroundEnableResId : mBackgroundDisableResId;
		// A resource id of 0 keeps the current background.
		if (resId != 0)
		{
			setBackgroundResource(resId);
		}
	}

	public void startTickWork()
	{
		// Drops a countdown already running, so a restart does not tick twice per second.
		mHandler.removeCallbacks(mTick);
		updateViewState(false);
		// One more than the duration because the first tick runs at once and decrements. With 60,
		// the label reads 60 right away and 1 after 59 seconds, and the button is enabled after 60
		// seconds. A duration of 0 or less enables it on the first tick.
		mLeftTime = mDisableTime + 1;
		mTick.run();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stops the countdown so no ticks run after the view leaves its window.
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
