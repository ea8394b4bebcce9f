/*
 * Fetches the remaining wifi time in minutes from the server and splits it into the static mHour
 * and mMins. The formatted text is passed to the PerferHelper success path, and "0分钟" goes to the
 * failure path. When needTimer was true, a single countdown thread, shared by all instances, then
 * takes one minute off those fields each minute. GetWifiTimeFromServer stops any running thread
 * before it sends a request.
 */
package com.pelmerel.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmerel.beans.WifiBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;

import java.util.Map;

/**
 * @description WIFI计时器
 * 
 */
public class WifiTimer {

	private boolean isLocalCountWifi = false;
	// 线程也放在静态变量中，就是所有开启子线程共用同一个线程
	private static CountTimeThread mHread;
	/**
	 * Receives empty message 0 once a minute while time remains, though handleMessage does
	 * nothing. The no-argument Handler binds to the creating thread's Looper, so a WifiTimer must
	 * be built on a thread that has one.
	 */
	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};
	private Context mContext;
	// 时，分
	private static int mHour;
	/**
	 * The server callback writes these and the countdown thread lowers them. Being static, later
	 * instances see the same values.
	 */
	private static int mMins;

	public WifiTimer(Context context, boolean needTimer) {
		mContext = context;
		isLocalCountWifi = needTimer;
	}

	/**
	 * 从服务器获取wifi时长
	 * 
	 * @param actionId
	 * @param paramsData
	 */
	public void GetWifiTimeFromServer(String actionId,
			Map<String, String> paramsData) {
		// With null params nothing happens, and any old timer keeps running.
		if (paramsData != null) {
			// 先确保停止旧的计时器
			stopCountTime();
			// 网络请求的回调处理
			PerferHelper helper = new wifiPerferHelper(actionId) {
				@Override
				public void succeed(String data) {
					String sss = wifiCallback(data);
					super.succeed(sss);
				}

				@Override
				public void failed(String result) {
					super.failed("0分钟");
				}

				// 在某次网络请求后所需要处理的事情
				private String wifiCallback(String result) {
					// Stays empty when parsing fails or the code is not 0.
					String ss = "";
					// 解析收到的数据
					WifiBean bean = GsonUtils.json2Bean(result, WifiBean.class);
					if (bean != null && bean.data != null) {
						if (bean.code == 0) {
							String wifiTime = bean.data.data.wifiTime; // wifi时长
							// wifiTime must be a whole number of minutes, or parseInt throws. For
							// example, "150" gives 2 h 30 m, shown as "2.5小时", while "45" gives 0
							// h 45 m, shown as "45分钟".
							int hour = Integer.parseInt(wifiTime) / 60;
							int mins = Integer.parseInt(wifiTime) % 60;
							mHour = hour;
							mMins = mins;

							// 时间转化
							if (hour <= 0 && mins <= 0) {
								ss = "0分钟";
							} else if (hour >= 1 && mins >= 0) {
								double sum = hour + mins * 1.0 / 60.0;
								ss = String.format("%.1f", sum) + "小时";
							} else {
								int sum = hour * 60 + mins;
								ss = String.format("%d", sum) + "分钟";
							}

							// 判断后台是否需要对WIFI进行本地计时
							if (isLocalCountWifi) {
								LocalCountTime();
							}
						}
					}
					return ss;
				}
			};
			// 进行网络请求
			DataHelper.requestData(mContext, actionId, paramsData, helper);
		}
	}

	class wifiPerferHelper extends PerferHelper {
		public wifiPerferHelper(String action) {
			super(action);
		}
	}

	/**
	 * 本地计时器开始计时
	 */
	public void LocalCountTime() {
		// A thread that is already running keeps counting from the newly written static values.
		if (mHread == null) {
			mHread = new CountTimeThread();
			mHread.start();
		}
	}

	/**
	 * 停止计时器
	 */
	public static void stopCountTime() {
		if (mHread != null) {
			// stopTime only clears the flag, so the thread exits at its next check, within about a
			// second.
			mHread.stopTime();
			mHread = null;
		}
	}

	/**
	 * 计时器开始计时
	 * 
	 * 
	 */
	class CountTimeThread extends Thread {
		volatile boolean running = true;
		long nowTime = System.currentTimeMillis();
		/**
		 * endTime starts at creation, so the first decrement comes one minute later.
		 */
		long endTime = nowTime;

		CountTimeThread() {
			running = true;
		}

		public void run() {
			while (running) {
				// 整分计数
				nowTime = System.currentTimeMillis();
				// The time is checked only once per second, so each tick can lag by up to about a
				// second.
				if (nowTime - endTime >= 1 * 60 * 1000) {
					// 判断是否到1分钟了
					endTime = nowTime;
					// For example, 1 h 0 m becomes -1 minutes, then borrows to 0 h 59 m. 0 h 1 m
					// becomes 0 h 0 m and stops the loop.
					mMins = mMins - 1;
					if (mMins < 0) {
						if (mHour > 0) {
							// 时钟借位
							mMins = 59;
							mHour = mHour - 1;
						}
					}
					// 时间结束了 或者 时间被其他情况中断了
					if ((mHour <= 0 && mMins <= 0)) {
						running = false;
					} else {
						// handler处理剩余时间
						if (mMins >= 0) {
							hander.sendEmptyMessage(0);
						}
					}
				}
				// 每秒看一次时间，不空转占满CPU
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt also ends the loop.
					running = false;
				}
			}
			// wifi服务结束

		}

		public void stopTime() {
			running = false;
		}
	}

}
