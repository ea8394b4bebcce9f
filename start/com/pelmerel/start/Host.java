/*
 * Drives the app from typed lines: a static block fills two insertion-ordered maps sharing the
 * same keys (usage text and the code to run), and run reads standard input, looks each command
 * name up and runs it against one Driver. The loop ends when input runs out, on "quit", or once
 * the driver has no current activity. A failing command is reported and the driver settled again,
 * so one bad line does not end the session. After most commands a status line names the current
 * activity and any extra windows.
 */
package com.pelmerel.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app on its host: Robolectric. Launches the app (Driver) and reads typed lines on standard input
 * to drive it. Not a test: Start runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Host {

	interface Command {
		void run(Driver d, String args) throws Exception;
	}

	static final Map<String, String> USAGE = new LinkedHashMap<String, String>();
	static final Map<String, Command> COMMANDS = new LinkedHashMap<String, Command>();

	/** One line per command: its name, its arguments, what it does, and the code that does it. */
	static void command(String name, String args, String what, Command c) {
		// Pads the name to 6 and the arguments to 20 columns, so help prints aligned rows in the
		// order the commands were registered.
		USAGE.put(name, String.format("  %-6s %-20s %s", name, args, what));
		COMMANDS.put(name, c);
	}

	static {
		command("tap", "<id-name|text>", "click a view by its id name or its visible text", (d, a) -> d.tap(a));
		command("hold", "<id-name|text>", "press and hold a view (on a list row: its context menu)", (d, a) -> d.hold(a));
		command("type", "<id-name> <text>", "set the text of a field", (d, a) -> d.type(word(a, 0), rest(a, 1)));
		command("item", "<id-name|*> <n>", "click item n (from 0, as show numbers them) of a list", (d, a) -> d.item(word(a, 0), Integer.parseInt(word(a, 1))));
		command("swipe", "<id-name|*> <way>", "slide a finger left, right, up or down (left: next page)", (d, a) -> d.swipe(word(a, 0), word(a, 1)));
		command("web", "[<element-id>]", "tap an element of the shown web page (runs its onclick); no id: list them", (d, a) -> System.out.print(d.web(a)));
		command("back", "", "press back", (d, a) -> d.back());
		command("wait", "<ms>", "let ms of the app's clock pass (the splash takes 3000)", (d, a) -> d.waitMs(Long.parseLong(word(a, 0))));
		command("show", "", "the current screen: activity, ids, types and texts of its shown views", (d, a) -> System.out.print(d.screen()));
		command("push", "", "the push service delivers what the server queued; the newest notification is tapped", (d, a) -> { standin.Push.deliver(d.app()); d.settle(); standin.Push.open(d.app()); d.settle(); });
		command("set", "<key> <value>", "a device setting, as a JVM system property (device.*: stubs/standin/Device.java)", (d, a) -> System.setProperty(word(a, 0), rest(a, 1)));
		command("contact", "<name> <tel>", "add a contact to the device's address book", (d, a) -> Contacts.add(d.app(), word(a, 0), rest(a, 1)));
		command("wifi", "join|leave", "the device joins or leaves the operator's Wi-Fi (ZZXWiFi)", (d, a) -> Wifi.set(d, word(a, 0).equals("join")));
		command("help", "", "this list", (d, a) -> help());
		// The null command is never run, because run leaves the loop on "quit" before it looks the
		// name up.
		command("quit", "", "end", null);
	}

	/**
	 * Splits the trimmed arguments on runs of whitespace; word("list  3", 1) gives "3". Empty
	 * arguments split to one empty string, which the isEmpty check also turns into "missing
	 * argument 1".
	 */
	static String word(String args, int i) {
		String[] w = args.trim().split("\\s+");
		if (i >= w.length || w[i].isEmpty()) throw new IllegalArgumentException("missing argument " + (i + 1));
		return w[i];
	}

	static String rest(String args, int i) {
		// The split limit of i + 1 leaves everything from word i on in one piece, inner spaces
		// kept: rest("Ann 555 12 34", 1) gives "555 12 34".
		String[] w = args.trim().split("\\s+", i + 1);
		if (i >= w.length) throw new IllegalArgumentException("missing argument " + (i + 1));
		return w[i];
	}

	/** The intent's extras: each -Dstart.extra.<name>=<value> on the mvn line (a string), each -Dstart.intextra.<name>=<n> (an int). */
	static android.content.Intent extras() {
		android.content.Intent intent = new android.content.Intent();
		for (String key : System.getProperties().stringPropertyNames())
			if (key.startsWith("start.extra.")) intent.putExtra(key.substring("start.extra.".length()), System.getProperty(key));
			else if (key.startsWith("start.intextra.")) intent.putExtra(key.substring("start.intextra.".length()), Integer.parseInt(System.getProperty(key)));
		return intent;
	}

	static void help() {
		for (String u : USAGE.values()) System.out.println(u);
	}

	@Test
	public void run() throws Exception {
		// Without a console, input is taken to be piped, so no prompt is printed; instead each
		// line is echoed, and the output reads as a transcript of the script.
		boolean typed = System.console() != null;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		Driver d = new Driver();
		d.log = System.out;
		String launch = System.getProperty("start.activity");
		if (launch == null) d.launcher();
		else {
			TakeawayCart.fill();
			d.activity(Class.forName(launch).asSubclass(android.app.Activity.class), extras());
		}
		status(d);
		if (typed) System.out.println("Commands: " + String.join(", ", COMMANDS.keySet()) + " (help tells more)");
		String line;
		while (d.current() != null) {
			if (typed) System.out.print("> ");
			System.out.flush();
			if ((line = in.readLine()) == null) break;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (!typed) System.out.println("> " + line);
			// For "type name Ann Lee" the name is "type" and the arguments are "name Ann Lee"; a
			// bare name gets empty arguments.
			String name = line.split("\\s+", 2)[0];
			String args = line.length() > name.length() ? line.substring(name.length()).trim() : "";
			if (name.equals("quit")) break;
			Command c = COMMANDS.get(name);
			if (c == null) {
				System.out.println("unknown command: " + name + " (help lists them)");
				continue;
			}
			try {
				c.run(d, args);
			} catch (Throwable e) {
				report(e);
				try {
					d.settle();
				} catch (Throwable again) {
					System.out.println("! " + again);
				}
			}
			// show and help print their own output and leave the status line out.
			if (!name.equals("show") && !name.equals("help")) status(d);
		}
		if (d.current() == null) System.out.println("(the app has closed)");
	}

	/** What went wrong, with the frames above the host (a crash of the app shows where in its code). */
	static void report(Throwable e) {
		// Walks the cause chain, so the first line starts "! " and each cause "! caused by ".
		for (String how = "! "; e != null; e = e.getCause(), how = "! caused by ") {
			System.out.println(how + e);
			int n = 0;
			for (StackTraceElement f : e.getStackTrace()) {
				// n++ == 12 compares before incrementing, so at most 12 frames print per
				// throwable. Printing also stops at the first frame inside com.pelmerel.start.,
				// which hides the host's own frames.
				if (f.getClassName().startsWith("com.pelmerel.start.") || n++ == 12) break;
				System.out.println("!   at " + f);
			}
		}
	}

	static void status(Driver d) {
		if (d.current() == null) return;
		StringBuilder sb = new StringBuilder("@ " + d.current().getClass().getSimpleName());
		java.util.List<android.view.View> ws = d.windows();
		// Index 0 is skipped because the activity's class name already heads the line, giving for
		// example "@ MainActivity + " followed by a window name.
		for (int i = 1; i < ws.size(); i++) sb.append(" + ").append(Driver.windowName(ws.get(i)));
		System.out.println(sb);
	}
}
