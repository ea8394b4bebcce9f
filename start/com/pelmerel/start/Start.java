package com.pelmerel.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app under Robolectric (Host) and drives it with lines typed on standard input.
 * mvn -q test-compile exec:java
 */
public class Start {
	public static void main(String[] args) {
		Result r = new JUnitCore().run(Host.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.out.flush();
		// Robolectric leaves a thread running
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
