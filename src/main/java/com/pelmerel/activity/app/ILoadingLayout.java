/*
 * Contract for a pull-to-refresh header that holds a State, reports its content size, and responds
 * to pull progress and resets.
 */
package com.pelmerel.activity.app;

public interface ILoadingLayout {
	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING,NO_MORE_DATA;
	}
	public State getState();
	public void setState(State state);
	public float getContentSize();
	public void onPull(float scaleOfLayout);
	public void pullSize(float orientation);
	public void resetHeaderState();
}
