package com.pelmerel.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.RequestQueue;
import com.studio.jframework.network.volley.VolleyController;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for a running app, under Robolectric: it starts the backend stand-in, then the
 * Application the manifest names and an activity, follows each activity the app starts or finishes
 * (back stack, results), runs the main looper and lets the network threads work, and acts on views
 * the way a finger would. Used by the start program (Host) and by tests, inside a Robolectric sandbox
 * whose Application is created lazily (so that it meets the backend already running).
 */
public class Driver {

	/** Longest real time (ms) spent waiting for the app's threads after one step. */
	static final long SETTLE_MS = 15000;
	/** Frame of the clock while waiting: delayed work runs with this granularity. */
	static final long STEP_MS = 50;
	/** The app's time that passes with each act of a finger (lets scrolls and short animations end). */
	static final long ACT_MS = 500;

	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Activity caller;
		int requestCode;
		boolean resumed;
	}

	/** The backend stand-in, started first; tests read what it recorded. */
	public final server.Backend backend = server.Backend.start();
	{
		// a new Driver is a new process of the app: its process-wide singleton starts anew (the tests share one JVM)
		org.robolectric.util.ReflectionHelpers.setStaticField(com.pelmerel.global.GlobalObject.class, "INSTANCE", null);
	}
	{
		// the pictures on the device (stubs/standin/DevicePictures), for the app's own picture pickers
		Robolectric.setupContentProvider(standin.DevicePictures.class, "media");
		// and its storage, mounted
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	{
		// The device is on Wi-Fi. Robolectric's own active network has no type name, which a device's always has
		// (the app compares it: AppUtils.getNetWorkType).
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
		// as on a device, the standing connectivity state is a sticky broadcast: a receiver gets it as it registers
		app().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
	}
	final List<Entry> stack = new ArrayList<Entry>();

	/** What the device does with an intent that leaves the app (an installer, a picture or contact picker). */
	public interface Outside {
		/** The result data (RESULT_OK) when the intent is this one's, else null (the next one is asked). */
		Intent answer(Driver d, Intent intent);
	}

	/** The device's answerers, one line each; an intent none takes is told and cancelled. */
	public static final List<Outside> OUTSIDE = new ArrayList<Outside>(java.util.Arrays.<Outside>asList(
			(d, i) -> Installer.install(d.app(), i) ? d.told("(the installer installed " + i.getData() + ")") : null,
			Camera::pick, Camera::shoot, Camera::crop));
	/** Where start and finish of activities and toasts are told; null: silent (tests). */
	public PrintStream log;
	private int toastsSeen;

	/** Starts the backend stand-in, the Application and the launcher activity of the manifest. */
	public static Driver launch() {
		return new Driver().launcher();
	}

	/** Starts the backend stand-in, the Application and the given activity (intent may be null). */
	public static Driver launch(Class<? extends Activity> cls, Intent intent) {
		return new Driver().activity(cls, intent);
	}

	public Driver launcher() {
		standin.Push.register(app());
		settle();
		open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), -1);
		settle();
		return this;
	}

	public Driver activity(Class<? extends Activity> cls, Intent intent) {
		standin.Push.register(app());
		settle();
		open((intent == null ? new Intent() : intent).setClass(app(), cls), -1);
		settle();
		return this;
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity on top, or null when the app has closed. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	void say(String s) {
		if (log != null) log.println(s);
	}

	/** Says s; an empty result for an Outside that has none to give. */
	Intent told(String s) {
		say(s);
		return new Intent();
	}

	// ---- activities

	void open(Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
			if (ri != null && ri.activityInfo != null && app().getPackageName().equals(ri.activityInfo.packageName))
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		Class<? extends Activity> cls = null;
		try {
			if (cn != null) cls = Class.forName(cn.getClassName(), true, app().getClassLoader()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			cls = null;
		}
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		int mode = ActivityInfo.LAUNCH_MULTIPLE;
		if (cls != null) {
			try {
				mode = app().getPackageManager().getActivityInfo(cn, 0).launchMode;
			} catch (PackageManager.NameNotFoundException e) {
				say("(" + cn.getClassName() + " is not in AndroidManifest.xml: a device would refuse to start it)");
			}
		}
		if (cls == null) {
			Intent data = null;
			for (int k = 0; k < OUTSIDE.size() && data == null; k++) data = OUTSIDE.get(k).answer(this, intent);
			if (data == null) say("(outside the app: " + intent + ")");
			if (requestCode >= 0 && caller != null)
				shadowOf(caller.activity).callOnActivityResult(requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			return;
		}
		int flags = intent.getFlags();
		boolean task = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		boolean singleTop = task || mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		int i = stack.size() - 1;
		while (i >= 0 && stack.get(i).activity.getClass() != cls) i--;
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) close(stack.size() - 1, false);
		} else if (i >= 0 && (task || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && i == stack.size() - 1)) {
			while (stack.size() > i + 1) close(stack.size() - 1, false);
			if (singleTop) {
				Entry e = stack.get(i);
				if (e.resumed) e.controller.pause();
				e.controller.newIntent(intent);
				if (!e.resumed) e.controller.restart();
				e.controller.resume();
				e.resumed = true;
				say("again " + cls.getSimpleName());
				return;
			}
			close(i, false);
		}
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.resumed) {
			top.controller.pause().stop();
			top.resumed = false;
		}
		Entry e = new Entry();
		e.caller = caller == null ? null : caller.activity;
		e.requestCode = requestCode;
		stack.add(e);
		say("start " + cls.getSimpleName());
		e.controller = Robolectric.buildActivity(cls, intent);
		e.activity = e.controller.get();
		try {
			e.controller.setup();
		} catch (RuntimeException crash) {
			stack.remove(e);
			say("(" + cls.getSimpleName() + " crashed while starting)");
			if (top != null && !top.resumed) {
				top.controller.restart().resume();
				top.resumed = true;
			}
			throw crash;
		}
		e.resumed = true;
	}

	void close(int i, boolean result) {
		Entry e = stack.remove(i);
		if (e.resumed) e.controller.pause().stop();
		e.controller.destroy();
		say("finish " + e.activity.getClass().getSimpleName());
		boolean top = i == stack.size();
		Entry under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top && under != null && !under.resumed && !under.activity.isFinishing()) under.controller.restart();
		if (result && e.requestCode >= 0 && e.caller != null && !e.caller.isDestroyed())
			shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
		if (top && under != null && !under.resumed && !under.activity.isFinishing()) {
			under.controller.resume();
			under.resumed = true;
		}
	}

	/** The app's running services by class name: started (created, then each start command) and stopped as it asks. */
	final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

	void services() throws ClassNotFoundException {
		ShadowApplication si = shadowOf(app());
		for (Intent i; (i = si.getNextStoppedService()) != null; ) {
			org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.remove(i.getComponent().getClassName());
			if (c != null) c.destroy();
		}
		for (Intent i; (i = si.getNextStartedService()) != null; ) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService(Class.forName(name, true, app().getClassLoader()).asSubclass(android.app.Service.class), i).create());
			services.get(name).withIntent(i).startCommand(0, services.size());
		}
	}

	/** Takes in the activities the app started or finished (and the services it started or stopped) since the last look. */
	void follow() {
		ShadowApplication si = shadowOf(app());
		try {
			services();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		for (int round = 0; round < 100; round++) {
			boolean changed = false;
			IntentForResult next;
			while ((next = si.getNextStartedActivityForResult()) != null) {
				si.getNextStartedActivity();
				open(next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (i < stack.size() && stack.get(i).activity.isFinishing()) {
					close(i, true);
					changed = true;
				}
			}
			if (!changed) return;
			ShadowLooper.shadowMainLooper().idle();
		}
	}

	// ---- time

	/** Runs what is due on the main looper and waits (real time) while the app's threads work. */
	public void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		int quiet = 0;
		// counted in sleeps: the app's own clock (System.currentTimeMillis too) stands still here
		for (long slept = 0; quiet < 3 && slept < SETTLE_MS; slept += quiet == 0 ? 20 : 5) {
			main.idle();
			follow();
			quiet = busy() || !main.isIdle() ? 0 : quiet + 1;
			sleep(quiet == 0 ? 20 : 5);
		}
		toasts();
	}

	/** Lets ms of the app's clock pass, in steps, with its threads working in between. */
	public void waitMs(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < until) {
			main.idleFor(Duration.ofMillis(Math.min(STEP_MS, until - SystemClock.uptimeMillis())));
			for (View w : windows()) scroll(w);
			settle();
		}
		settle();
	}

	/** Nothing draws under Robolectric: move the scrollers (a ViewPager turning its page) as a frame would. */
	static void scroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) scroll(g.getChildAt(i));
		}
	}

	/** A thread of the app or its libraries doing work now (a network call, a picture load). */
	static boolean busy() {
		if (volleyPending()) return true;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE && t.getState() != Thread.State.BLOCKED) continue;
			for (StackTraceElement f : t.getStackTrace()) {
				String c = f.getClassName();
				if (c.startsWith("com.android.volley.") || c.startsWith("com.pelmerel.") || c.startsWith("com.fenredor.")
						|| c.startsWith("com.nostra13.") || c.startsWith("android.os.AsyncTask")
						|| c.startsWith("com.qiniu.") || c.startsWith("okhttp3.")) return true;
			}
		}
		return false;
	}

	/** A request in the app's Volley queues (jframework's, xUtils') not yet delivered (between threads, none of them shows as working). */
	static boolean volleyPending() {
		Object controller = ReflectionHelpers.getStaticField(VolleyController.class, "sInstance");
		return pending(controller == null ? null : ReflectionHelpers.getField(controller, "mRequestQueue"))
				|| pending(ReflectionHelpers.getStaticField(com.lidroid.xutils.HttpUtils.class, "sQueue"));
	}

	static boolean pending(RequestQueue queue) {
		if (queue == null) return false;
		final boolean[] any = {false};
		queue.cancelAll(r -> {
			any[0] = true;
			return false;
		});
		return any[0];
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void toasts() {
		List<Toast> shown = shadowOf(app()).getShownToasts();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			View v = shown.get(toastsSeen).getView();
			TextView tv = v instanceof TextView ? (TextView) v : v == null ? null : (TextView) first(v, TextView.class);
			say("toast: " + (tv != null ? tv.getText() : org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toastsSeen)), "text")));
		}
	}

	// ---- windows and views

	/** The windows of the top activity, bottom first: its own, then shown dialogs and popups. */
	public List<View> windows() {
		List<View> out = new ArrayList<View>();
		Activity a = current();
		if (a == null) return out;
		out.add(a.getWindow().getDecorView());
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root != a.getWindow().getDecorView() && root.isShown() && (activityOf(root.getContext()) == a || onWindowOf(root, a))) out.add(root);
		}
		return out;
	}

	/** A window put on the activity's own window token (a context menu: its context is the application's). */
	static boolean onWindowOf(View root, Activity a) {
		IBinder token = a.getWindow().getDecorView().getWindowToken();
		return token != null && root.getLayoutParams() instanceof WindowManager.LayoutParams
				&& ((WindowManager.LayoutParams) root.getLayoutParams()).token == token;
	}

	static Activity activityOf(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	int idOf(String name) {
		if (name.startsWith("android:id/")) return app().getResources().getIdentifier(name.substring(11), "id", "android");
		int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
		return id != 0 ? id : app().getResources().getIdentifier(name, "id", "android");
	}

	/** A shown view by id name, else by its text (exact, then contained), topmost window first. */
	public View find(String key) {
		int id = idOf(key);
		List<View> ws = windows();
		for (int pass = 0; pass < 3; pass++) {
			for (int w = ws.size() - 1; w >= 0; w--) {
				View v = find(ws.get(w), key, id, pass);
				if (v != null) return v;
			}
		}
		throw new IllegalArgumentException("no shown view '" + key + "'");
	}

	/** Shown, and not a page scrolled off to the side (the other pages of a ViewPager). */
	static boolean seen(View v) {
		if (!v.isShown()) return false;
		if (!(v.getParent() instanceof ViewGroup)) return true;
		ViewGroup p = (ViewGroup) v.getParent();
		return p.getWidth() == 0 || v.getRight() - p.getScrollX() > 0 && v.getLeft() - p.getScrollX() < p.getWidth();
	}

	static View find(View v, String key, int id, int pass) {
		if (!seen(v)) return null;
		if (pass == 0 && id != 0 && v.getId() == id) return v;
		if (pass > 0 && v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (pass == 1 ? t.equals(key) : t.toLowerCase().contains(key.toLowerCase())) return v;
		}
		if (pass > 0 && v.getContentDescription() != null && v.getContentDescription().toString().equals(key)) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = find(g.getChildAt(i), key, id, pass);
				if (r != null) return r;
			}
		}
		return null;
	}

	static View first(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = first(g.getChildAt(i), type);
				if (r != null) return r;
			}
		}
		return null;
	}

	public String text(String key) {
		return ((TextView) find(key)).getText().toString();
	}

	// ---- acts

	/** Clicks the view (or the clickable view or list row holding it). */
	public void tap(String key) {
		View v = find(key);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			ViewParent up = p.getParent();
			if (p.isClickable()) {
				if (!p.isEnabled()) throw new IllegalStateException("'" + key + "' is disabled: a finger can't click it");
				p.performClick();
				break;
			}
			if (up instanceof AdapterView) {
				AdapterView<?> av = (AdapterView<?>) up;
				int pos = av.getPositionForView(p);
				av.performItemClick(p, pos, av.getItemIdAtPosition(pos));
				break;
			}
			if (!(up instanceof View)) v.performClick();
		}
		waitMs(ACT_MS);
	}

	/** Presses and holds the view (a list row holding it: the list's context menu for that row). */
	public void hold(String key) {
		View v = find(key);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView || p.isLongClickable()) {
				p.performLongClick();
				break;
			}
		}
		waitMs(ACT_MS);
	}

	public void type(String key, String text) {
		EditText e = (EditText) find(key);
		e.requestFocus();
		e.setText("");
		// a key at a time, as a keyboard enters it: the app's text watchers see each length
		for (char c : text.toCharArray()) e.append(String.valueOf(c));
		e.setSelection(e.getText().length());
		waitMs(ACT_MS);
	}

	/** Clicks item n (the position the app's listener gets) of the list with that id ("*": the topmost list). */
	public void item(String key, int n) {
		AdapterView<?> av = null;
		if (key.equals("*")) {
			List<View> ws = windows();
			for (int w = ws.size() - 1; w >= 0 && av == null; w--) av = shownList(ws.get(w));
		} else {
			av = (AdapterView<?>) find(key);
		}
		if (av == null) throw new IllegalArgumentException("no shown list");
		if (n < 0 || n >= av.getCount()) throw new IllegalArgumentException("the list has " + av.getCount() + " items");
		if (n < av.getFirstVisiblePosition() || n > av.getLastVisiblePosition()) {
			av.setSelection(n);
			settle();
		}
		View row = av.getChildAt(n - av.getFirstVisiblePosition());
		av.performItemClick(row, n, av.getItemIdAtPosition(n));
		waitMs(ACT_MS);
	}

	static AdapterView<?> shownList(View v) {
		if (!seen(v)) return null;
		if (v instanceof AdapterView) return (AdapterView<?>) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				AdapterView<?> r = shownList(g.getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}

	/** A finger sliding across the view (left: to the next page of a ViewPager); "*": the first view that can scroll that way. */
	public void swipe(String key, String way) {
		int dir = way.equals("left") || way.equals("up") ? 1 : -1;
		boolean across = way.equals("left") || way.equals("right");
		if (!across && !way.equals("up") && !way.equals("down")) throw new IllegalArgumentException("left, right, up or down");
		View v = null;
		if (key.equals("*")) {
			List<View> ws = windows();
			for (int w = ws.size() - 1; w >= 0 && v == null; w--) v = scrollable(ws.get(w), across, dir);
		} else {
			v = find(key);
		}
		if (v == null) throw new IllegalArgumentException("nothing shown scrolls " + way);
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			if (p.getParent() instanceof AdapterView) { // a finger on a row of a list: the list gets the touches there
				int[] at = new int[2], list = new int[2];
				v.getLocationInWindow(at);
				((View) p.getParent()).getLocationInWindow(list);
				x += at[0] - list[0];
				y += at[1] - list[1];
				v = (View) p.getParent();
				break;
			}
		}
		float dx = across ? -dir * v.getWidth() * 0.6f : 0, dy = across ? 0 : -dir * v.getHeight() * 0.6f;
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) touch(v, t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		touch(v, t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy);
		waitMs(ACT_MS);
	}

	static void touch(View v, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static View scrollable(View v, boolean across, int dir) {
		if (!seen(v)) return null;
		if (across ? v.canScrollHorizontally(dir) : v.canScrollVertically(dir)) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = scrollable(g.getChildAt(i), across, dir);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Taps the element with that id on the shown web page (runs its onclick); with no id, lists the page's elements. */
	public String web(String id) throws Exception {
		WebView wv = null;
		List<View> ws = windows();
		for (int w = ws.size() - 1; w >= 0 && wv == null; w--) wv = (WebView) first(ws.get(w), WebView.class);
		if (wv == null) throw new IllegalArgumentException("no shown web page");
		if (id.isEmpty()) return Web.elements(wv);
		Web.tap(wv, id);
		waitMs(ACT_MS);
		return "";
	}

	/** The back key, to the topmost window (a dialog or popup, else the activity). */
	public void back() {
		List<View> ws = windows();
		if (ws.isEmpty()) return;
		View top = ws.get(ws.size() - 1);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(ACT_MS);
	}

	// ---- show

	/** The top activity and the ids, types and texts of its shown views, and of its dialogs and popups. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = current();
		if (a == null) return "(the app has closed)\n";
		sb.append("== ").append(a.getClass().getName()).append('\n');
		List<View> ws = windows();
		for (int w = 0; w < ws.size(); w++) {
			View root = ws.get(w);
			if (w > 0) sb.append("-- ").append(windowName(root)).append('\n');
			describe(root, 1, sb);
		}
		if (ShadowToast.getTextOfLatestToast() != null) sb.append("(last toast: ").append(ShadowToast.getTextOfLatestToast()).append(")\n");
		return sb.toString();
	}

	static String windowName(View root) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow() != null && d.getWindow().getDecorView() == root) {
				CharSequence t = shadowOf(d).getTitle();
				return "dialog" + (t != null && t.length() > 0 ? " \"" + t + "\"" : "");
			}
		}
		return "popup";
	}

	void describe(View v, int depth, StringBuilder sb) {
		if (!seen(v)) return;
		String id = null;
		if (v.getId() != View.NO_ID && v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = null;
			}
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		boolean listed = v instanceof AdapterView || (text != null && text.length() > 0) || v instanceof EditText
				|| (id != null && (!(v instanceof ViewGroup) || v.isClickable()));
		if (listed) {
			for (int i = 0; i < depth; i++) sb.append("  ");
			if (v.getParent() instanceof AdapterView) sb.append('#').append(((AdapterView<?>) v.getParent()).getPositionForView(v)).append(' ');
			if (id != null) sb.append(id).append(' ');
			sb.append(v.getClass().getSimpleName());
			if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
			if (v instanceof EditText && (text == null || text.length() == 0) && ((EditText) v).getHint() != null)
				sb.append(" (hint \"").append(((EditText) v).getHint()).append("\")");
			if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
			if (!v.isEnabled()) sb.append(" [disabled]");
			if (v instanceof AdapterView) sb.append(" (").append(((AdapterView<?>) v).getCount()).append(" items)");
			sb.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), listed ? depth + 1 : depth, sb);
		}
	}
}
