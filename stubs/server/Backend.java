// Stand-in for the app's backend server (api.appserver.example and the other API hosts, and Qiniu's
// upload and image hosts): a small in-memory server on the loopback address that the app reaches through the
// JVM's http(s).proxyHost/Port settings. See stubs/server/README.md.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class Backend {

    /** The route modules, one line each: a new job adds its module here. */
    private static final Routes[] MODULES = {
            new StartRoutes(),
            new CircleRoutes(),
            new UserRoutes(),
            new QiniuRoutes(),
            new AppRoutes(),
            new ShopRoutes(),
            new NewsRoutes(),
            new MerchantRoutes(),
            new OrderRoutes(),
            new RechargeRoutes(),
            new MallRoutes(),
            new AddressRoutes(),
            new PointsRoutes(),
            new PersonalRoutes(),
            new WifiRoutes(),
            new TakeawayRoutes(),
            new PortalRoutes(),
    };

    /** A route module: registers its paths with {@link Backend#on}. */
    public interface Routes {
        void register(Backend backend);
    }

    /** Answers one path: the result becomes "data" of a success envelope (see README). */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A reply outside the JSON envelope (web pages, image bytes, Qiniu's own replies). */
    public static final class Raw {
        final int httpStatus;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();

        public Raw(int httpStatus, String contentType, byte[] body) {
            this.httpStatus = httpStatus;
            this.contentType = contentType;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw json(int httpStatus, JsonElement json) {
            return new Raw(httpStatus, "application/json; charset=UTF-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer: status 0 with a MsgCode code. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(int code) {
            this(code, MsgCode.getMsgInfo(code));
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static Backend running;

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, String> savedProps = new HashMap<String, String>();
    private final File seed;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;
    private Certificate cert;
    private SSLSocketFactory savedFactory;
    private HostnameVerifier savedVerifier;

    private Backend(File seed) {
        this.seed = seed;
    }

    /** Starts the server (or returns the running one) and points the JVM's proxy settings at it. */
    public static synchronized Backend start() {
        if (running != null) {
            return running;
        }
        Backend b = new Backend(new File(System.getProperty("server.seed", "stubs/server/seed.json")));
        try {
            for (Routes m : MODULES) {
                m.register(b);
            }
            b.reset();
            b.http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
            b.http.createContext("/", b::exchange);
            b.http.start();
            b.startTls();
            b.proxy = new ServerSocket(0, 50, LOOPBACK);
            Thread t = new Thread(b::acceptConnections, "server-proxy");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            b.stop();
            throw new IllegalStateException("server stand-in did not start", e);
        }
        b.setProxy("http", b.port());
        b.setProxy("https", b.port());
        running = b;
        System.out.println("[server] stand-in on " + LOOPBACK.getHostAddress() + ":" + b.port());
        return b;
    }

    /** The running server, or null. */
    public static synchronized Backend get() {
        return running;
    }

    /** Stops the server and gives the proxy settings back. */
    public void stop() {
        synchronized (Backend.class) {
            if (running == this) {
                running = null;
            }
            for (Map.Entry<String, String> e : savedProps.entrySet()) {
                if (e.getValue() == null) {
                    System.clearProperty(e.getKey());
                } else {
                    System.setProperty(e.getKey(), e.getValue());
                }
            }
            savedProps.clear();
            if (savedFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
                HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
                savedFactory = null;
            }
            if (http != null) {
                http.stop(0);
            }
            if (https != null) {
                https.stop(0);
            }
            try {
                if (proxy != null) {
                    proxy.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Puts the state back to the seed file's content. */
    public void reset() {
        synchronized (state) {
            state.load(seed);
        }
    }

    /** The proxy port, for http and https (CONNECT). */
    public int port() {
        return proxy.getLocalPort();
    }

    /** Registers a path such as "/lbs/shop/nearDynamicList" (without host and "/v1"). */
    public void on(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** Wraps a value as {"item": value}, the shape of the beans' data.item. */
    public static JsonObject item(Object value) {
        JsonObject o = new JsonObject();
        o.add("item", GSON.toJsonTree(value));
        return o;
    }

    /** Wraps a list as {"list": [...]}, the shape of the beans' data.list. */
    public static JsonObject list(Object list) {
        JsonObject o = new JsonObject();
        o.add("list", GSON.toJsonTree(list));
        return o;
    }

    private void setProxy(String scheme, int port) {
        for (String p : PROXY_PROPS) {
            if (p.startsWith(scheme + ".") && !savedProps.containsKey(p)) {
                savedProps.put(p, System.getProperty(p));
            }
        }
        System.setProperty(scheme + ".proxyHost", LOOPBACK.getHostAddress());
        System.setProperty(scheme + ".proxyPort", String.valueOf(port));
    }

    private void exchange(HttpExchange ex) {
        Raw raw;
        try {
            Request r = new Request(this, ex);
            raw = answer(r);
            String body = raw.contentType.startsWith("application/json") ? new String(raw.body, StandardCharsets.UTF_8) : raw.contentType;
            System.out.println("[server] " + r.method() + " " + r.host() + r.path() + " " + r.params() + " -> "
                    + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        } catch (Exception e) {
            e.printStackTrace();
            raw = envelope(40002, "参数格式错误", null);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(raw.httpStatus, raw.body.length == 0 ? -1 : raw.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(raw.body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Raw answer(Request r) {
        Handler h = routes.get(r.path());
        synchronized (state) {
            if (h == null) {
                byte[] file = "GET".equals(r.method()) ? state.file(r.path().substring(1)) : null;
                if (file != null) {
                    return new Raw(200, State.imageType(file), file);
                }
                return envelope(MsgCode.MsgCode_40006, MsgCode.getMsgInfo(MsgCode.MsgCode_40006), null);
            }
            try {
                Object data = h.handle(r);
                return data instanceof Raw ? (Raw) data : envelope(0, "操作成功", data);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return envelope(MsgCode.MsgCode_50004, MsgCode.getMsgInfo(MsgCode.MsgCode_50004), null);
            }
        }
    }

    /** The reply envelope of beans.BaseBean: status 1 with code 0, or status 0 with an error code. */
    private static Raw envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code == 0 ? 1 : 0);
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        o.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
        return Raw.json(200, o);
    }

    // The proxy port pipes plain requests to the HttpServer and, after CONNECT, https bytes to an
    // HttpsServer holding a key made at start; HttpsURLConnection's defaults trust that key for this server.
    private void startTls() throws Exception {
        char[] pass = "stand-in".toCharArray();
        File store = File.createTempFile("server-stand-in", ".p12");
        store.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stand-in",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=server stand-in").redirectErrorStream(true).start();
        InputStream log = p.getInputStream();
        while (log.read() != -1) {
            // drain keytool's output
        }
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(store);
        keys.load(in, pass);
        in.close();
        store.delete();
        cert = keys.getCertificate("server");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::exchange);
        https.start();

        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        final HostnameVerifier before = savedVerifier;
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                return cert.equals(session.getPeerCertificates()[0]) || before.verify(host, session);
            } catch (Exception e) {
                return false;
            }
        });
    }

    private void acceptConnections() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                Thread t = new Thread(() -> proxyOne(client), "server-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void proxyOne(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                head.write(c);
                String h = head.toString("ISO-8859-1");
                if (h.endsWith("\r\n\r\n")) {
                    break;
                }
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            final Socket up = new Socket(LOOPBACK, (connect ? https : http).getAddress().getPort());
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                up.getOutputStream().write(head.toByteArray());
            }
            Thread t = new Thread(() -> pipe(up, client), "server-proxy-pipe");
            t.setDaemon(true);
            t.start();
            pipe(client, up);
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
            }
        }
    }
}
