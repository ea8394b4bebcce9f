// Stand-in for the app's backend server: the app market (job J20). The H5 store page
// (files.example/geTu/hot.html) whose script calls the app's HtmlApi interface, the package files
// it downloads, and upAppStatus, which records downloaded/installed states and counts them.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AppRoutes implements Backend.Routes {
    public static final String FILE_URL = "http://files.example/geTu/download?file=";

    @Override
    public void register(Backend b) {
        b.on("/geTu/hot.html", r -> Backend.Raw.html(hotPage(r.state())));
        b.on("/geTu/download", r -> {
            String file = r.need("file");
            JsonObject app = file.endsWith(".apk")
                    ? r.state().find("apps", "packageName", file.substring(0, file.length() - 4)) : null;
            if (app == null || !app.has("payload")) {
                return new Backend.Raw(404, "text/plain; charset=UTF-8", "no such file".getBytes("UTF-8"));
            }
            return new Backend.Raw(200, "application/vnd.android.package-archive", apk(app));
        });
        // status 0: downloaded and ready to install, 1: installed or opened
        b.on("/app/appDownloadRecord/upAppStatus", r -> {
            String status = r.need("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002);
            }
            JsonObject app = r.state().find("apps", "packageName", r.need("packageName"));
            if (app == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            JsonObject user = r.user();
            JsonObject rec = new JsonObject();
            rec.addProperty("packageName", State.str(app, "packageName"));
            rec.addProperty("version", r.param("version", ""));
            rec.addProperty("status", status);
            rec.addProperty("userId", user == null ? "0" : State.str(user, "userId"));
            rec.addProperty("districtAreaCode", r.param("districtAreaCode", ""));
            rec.addProperty("longitude", r.param("longitude", ""));
            rec.addProperty("latitude", r.param("latitude", ""));
            rec.addProperty("dateCreated", State.now());
            r.state().add("appStatusRecords", "idAppDownloadRecord", rec);
            String counter = "0".equals(status) ? "downloads" : "installs";
            app.addProperty(counter, (app.has(counter) ? app.get(counter).getAsInt() : 0) + 1);
            return null;
        });
    }

    /**
     * The package file of an app: a zip holding app.properties (package, label, version, which the
     * device stand-in's installer reads) and payload bytes made from the package name.
     */
    public static byte[] apk(JsonObject app) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(entry("app.properties"));
        zip.write(("package=" + State.str(app, "packageName") + "\nlabel=" + State.str(app, "appName")
                + "\nversionName=" + State.str(app, "version") + "\n").getBytes("UTF-8"));
        // The classes.dex entry holds only pseudo-random bytes seeded from the package name's
        // hash, and the zip has no AndroidManifest.xml or signature. Unlike a real Android
        // package, Android's package installer cannot install it; only a reader of app.properties
        // can use it.
        zip.putNextEntry(entry("classes.dex"));
        byte[] payload = new byte[app.get("payload").getAsInt()];
        new Random(State.str(app, "packageName").hashCode()).nextBytes(payload);
        zip.write(payload);
        zip.close();
        return out.toByteArray();
    }

    /** A zip entry with a fixed time, so that a package file is the same bytes each time it is made. */
    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1700000000000L);
        return e;
    }

    /** One block per app with its download, install and open buttons; each button calls HtmlApi. */
    static String hotPage(State state) throws Exception {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>精品推荐</title>\n"
                + "<script>\n"
                + "function show(p, s) {\n"
                + "  var t = {down: s == '', inst: s == 'app_downloaded', open: s == 'app_install'};\n"
                + "  for (var k in t) document.getElementById(k + '_' + p).style.display = t[k] ? '' : 'none';\n"
                + "  document.getElementById('state_' + p).innerHTML = s;\n"
                + "}\n"
                + "var AJS = {\n"
                + "  appDownLoad: function(p) { show(p, 'app_pause'); },\n"
                + "  appStop: function(p) { show(p, 'app_downloading'); },\n"
                + "  appInstall: function(p) { show(p, 'app_downloaded'); },\n"
                + "  appOpen: function(p) { show(p, 'app_install'); }\n"
                + "};\n"
                + "window.onload = function() {\n"
                + "  var apps = document.getElementsByClassName('app');\n"
                + "  for (var i = 0; i < apps.length; i++) show(apps[i].id, HtmlApi.getAppDownLoadStatus(apps[i].id));\n"
                + "};\n"
                + "</script></head><body>\n");
        for (JsonObject app : state.list("apps")) {
            String p = State.str(app, "packageName");
            long size = app.has("payload") ? apk(app).length : app.get("size").getAsLong();
            sb.append("<div class=\"app\" id=\"").append(p).append("\">")
                    .append("<img src=\"").append(StartRoutes.IMAGE_URL).append(State.str(app, "icon")).append("\">")
                    .append("<b>").append(State.str(app, "appName")).append("</b> ")
                    .append("<span>").append(State.str(app, "version")).append(" · ").append(size / 1024).append("KB · ")
                    .append(app.has("downloads") ? app.get("downloads").getAsInt() : 0).append("次下载</span>")
                    .append("<p>").append(State.str(app, "description")).append("</p>")
                    .append("<span id=\"state_").append(p).append("\"></span>\n")
                    .append("<button id=\"down_").append(p).append("\" onclick=\"HtmlApi.toAppDownLoad(")
                    .append(args(FILE_URL + p + ".apk", State.str(app, "appName"), p,
                            StartRoutes.IMAGE_URL + State.str(app, "icon"), State.str(app, "version"),
                            State.str(app, "vercode"), State.str(app, "classCode"), "hot", String.valueOf(size)))
                    .append(")\">下载</button>\n")
                    .append("<button id=\"inst_").append(p).append("\" onclick=\"HtmlApi.InstallApp(").append(args(p))
                    .append(")\">安装</button>\n")
                    .append("<button id=\"open_").append(p).append("\" onclick=\"HtmlApi.openApp(").append(args(p))
                    .append(")\">打开</button></div>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    private static String args(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() == 0 ? "" : ", ").append('\'').append(v).append('\'');
        }
        return sb.toString();
    }
}
