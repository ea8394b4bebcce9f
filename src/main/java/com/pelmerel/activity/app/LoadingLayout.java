package com.pelmerel.activity.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字和最后更新时间
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private State mState = State.NONE;
	private TextView mHintView;
	private TextView mTimeView;
	private int mContentSize;

	public LoadingLayout(Context context) {
		super(context);
		mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		mHintView = new TextView(context);
		mTimeView = new TextView(context);
		mTimeView.setVisibility(GONE);
		content.addView(mHintView);
		content.addView(mTimeView);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize, Gravity.BOTTOM));
		setState(State.RESET);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mTimeView.setText(label);
		mTimeView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void setState(State state) {
		if (mState == state) {
			return;
		}
		mState = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintView.setText("松开刷新");
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText("正在刷新...");
			break;
		case NO_MORE_DATA:
			mHintView.setText("没有更多了");
			break;
		default:
			mHintView.setText("下拉刷新");
			break;
		}
	}

	@Override
	public float getContentSize() {
		return mContentSize;
	}

	@Override
	public void onPull(float scaleOfLayout) {
		if (mState != State.REFRESHING) {
			setState(scaleOfLayout >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
	}

	@Override
	public void pullSize(float orientation) {
		onPull(orientation / mContentSize);
	}

	@Override
	public void resetHeaderState() {
		setState(State.RESET);
	}
}
