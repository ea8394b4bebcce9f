// Stand-in for the push service (the Getui SDK and its cloud): it broadcasts to the app's push
// receiver (AndroidManifest.xml: the receiver with action ACTION) as the service does: extras
// action 10002 with the device's clientid, and action 10001 with a payload, the push message's JSON.
// The pushes are the ones the backend stand-in queued (collection "pushes", see
// stubs/server/PersonalRoutes.java). This world has one device: a push queued for a user reaches it
// while that user is signed in (has a session). open() is the user's tap on the newest notification.
package standin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.State;
import server.StartRoutes;

public final class Push {
	/** The action the service broadcasts to the app's receiver. */
	public static final String ACTION = "com.igexin.sdk.action.standin";
	/** The client id of this device with the push service. */
	public static final String CLIENT_ID = "standin-cid-0001";

	private Push() {
	}

	/** Tells the app its client id, as the service does when the app starts. */
	public static void register(Context context) {
		Bundle cid = new Bundle();
		cid.putInt("action", 10002);
		cid.putString("clientid", CLIENT_ID);
		send(context, cid);
	}

	/** Tells the app its client id, then delivers the pushes queued for signed-in users; returns how many. */
	public static int deliver(Context context) {
		register(context);
		Backend backend = Backend.get();
		if (backend == null) {
			return 0;
		}
		List<JsonObject> due = new ArrayList<JsonObject>();
		synchronized (backend.state) {
			for (JsonObject p : backend.state.list("pushes")) {
				if (!p.get("sent").getAsBoolean()
						&& backend.state.find("sessions", "userId", State.str(p, "userId")) != null) {
					p.addProperty("sent", true);
					due.add(StartRoutes.pick(p, "title", "msg", "ext"));
				}
			}
		}
		for (JsonObject p : due) {
			Bundle extras = new Bundle();
			extras.putInt("action", 10001);
			extras.putByteArray("payload", p.toString().getBytes(StandardCharsets.UTF_8));
			send(context, extras);
		}
		return due.size();
	}

	/** Taps the newest notification that opens something; false when there is none. */
	public static boolean open(Context context) throws PendingIntent.CanceledException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification newest = null;
		for (StatusBarNotification n : nm.getActiveNotifications()) {
			if (n.getNotification().contentIntent != null && (newest == null || n.getPostTime() >= newest.getPostTime())) {
				newest = n;
			}
		}
		if (newest == null) {
			return false;
		}
		newest.getNotification().contentIntent.send();
		return true;
	}

	private static void send(Context context, Bundle extras) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
