/*
 * Runs a connectivity check from NetWorkInfo on a shared single-thread executor and posts the
 * boolean result to the listener on the main thread. Each submitted Future is kept in a static
 * list, guarded by that list's lock, so cancelAll can interrupt pending checks. execute also
 * removes finished futures and recreates the executor if shutdown had been called.
 */
package com.pelmerel.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在后台检查网络是否连通（NetWorkInfo），结果在主线程交给监听者（可为null）
 */
public class NetworkTask {
	public interface Listener {
		void onResult(boolean connected);
	}

	/**
	 * Not final because execute replaces it after a shutdown.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final List<Future<?>> tasks = new ArrayList<Future<?>>();

	private final Context context;
	private final Listener listener;

	public NetworkTask(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void execute() {
		synchronized (tasks) {
			if (executor.isShutdown()) {
				executor = Executors.newSingleThreadExecutor();
			}
			for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext(); ) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			tasks.add(executor.submit(new Runnable() {
				@Override
				public void run() {
					final boolean connected = NetWorkInfo.isNetworkConnected(context);
					if (listener != null) {
						// Posting through the main Looper lets the listener touch views; when the
						// listener is null, nothing is posted.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								listener.onResult(connected);
							}
						});
					}
				}
			}));
		}
	}

	public static void cancelAll() {
		synchronized (tasks) {
			for (Future<?> f : tasks) {
				// cancel(true) interrupts a check that is running and stops queued ones from
				// starting.
				f.cancel(true);
			}
			tasks.clear();
		}
	}

	public static void shutdown() {
		executor.shutdownNow();
	}
}
