// Stand-in for the sunday event bus's SDEventManager (com.sunday.eventbus, no registry serves it):
// posts tagged SDBaseEvents on a greenrobot EventBus of its own, whose subscribers receive them in
// onEventMainThread(SDBaseEvent) on the main thread.
package com.sunday.eventbus;

import de.greenrobot.event.EventBus;

public final class SDEventManager {

	private static final EventBus BUS = new EventBus();

	private SDEventManager() {
	}

	public static void register(Object subscriber) {
		if (!BUS.isRegistered(subscriber)) {
			BUS.register(subscriber);
		}
	}

	public static void unregister(Object subscriber) {
		BUS.unregister(subscriber);
	}

	public static void post(int tagInt) {
		BUS.post(new SDBaseEvent(tagInt));
	}
}
