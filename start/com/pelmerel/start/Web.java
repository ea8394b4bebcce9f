package com.pelmerel.start;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page a WebView of the app shows. Under Robolectric no page loads and no script runs, so a tap
 * on an element of the page is done here as its script does it: the element's
 * onclick="Api.method('a', 'b', ...)" calls that method of the object the app added with
 * addJavascriptInterface(object, "Api").
 */
public final class Web {
	private static final Map<WebView, String> PAGES = new WeakHashMap<WebView, String>();
	private static final Pattern ELEMENT = Pattern.compile(
			"<(\\w+)[^>]*\\bid=\"([^\"]+)\"[^>]*onclick=\"(\\w+)\\.(\\w+)\\(([^)]*)\\)\"[^>]*>([^<]*)");

	private Web() {
	}

	/** The page's URL: the last one loaded that is not a "javascript:" call. */
	static String page(WebView wv) {
		String url = shadowOf(wv).getLastLoadedUrl();
		if (url != null && !url.startsWith("javascript:")) PAGES.put(wv, url);
		return PAGES.get(wv);
	}

	/** The elements with an onclick, one line each: id, text and the call. */
	static String elements(WebView wv) throws Exception {
		StringBuilder sb = new StringBuilder(page(wv) + "\n");
		Matcher m = ELEMENT.matcher(html(page(wv)));
		while (m.find()) sb.append("  ").append(m.group(2)).append("  ").append(m.group(6).trim()).append("  ")
				.append(m.group(3)).append('.').append(m.group(4)).append('\n');
		return sb.toString();
	}

	/** Runs the onclick of the element with that id. */
	public static void tap(WebView wv, String id) throws Exception {
		Matcher m = ELEMENT.matcher(html(page(wv)));
		while (m.find()) {
			if (!m.group(2).equals(id)) continue;
			Object api = shadowOf(wv).getJavascriptInterface(m.group(3));
			if (api == null) throw new IllegalStateException("the page calls " + m.group(3) + ", which the app did not add");
			List<String> args = new ArrayList<String>();
			Matcher a = Pattern.compile("'([^']*)'").matcher(m.group(5));
			while (a.find()) args.add(a.group(1));
			for (Method method : api.getClass().getMethods()) {
				if (method.getName().equals(m.group(4)) && method.getParameterTypes().length == args.size()
						&& method.isAnnotationPresent(JavascriptInterface.class)) {
					method.setAccessible(true);
					method.invoke(api, args.toArray());
					return;
				}
			}
			throw new IllegalStateException(m.group(3) + " has no @JavascriptInterface " + m.group(4) + " with " + args.size() + " arguments");
		}
		throw new IllegalArgumentException("no element '" + id + "' with an onclick on " + page(wv));
	}

	static String html(String url) throws Exception {
		if (url == null) throw new IllegalStateException("the WebView has loaded no page");
		// as a WebView sends it: spaces and characters beyond ASCII percent-encoded (UTF-8)
		StringBuilder ascii = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) ascii.append(b > 0x20 && b < 0x7f ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		HttpURLConnection c = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
