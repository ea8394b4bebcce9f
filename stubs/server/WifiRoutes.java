// Stand-in for the app's backend server: the operator's Wi-Fi (job J26). The access point's own web
// interface (auth.portal.example/cgi-bin: its login gives a sid cookie, its sysinfo needs it), the portal's
// authentication of the app on an access point (apCertificateByApp, kept in wifiLogins), and the Wi-Fi
// time left to the app's token: the access point's freeMinutes less the minutes since its authentication.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class WifiRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        // op=login with the access point's user and password
        b.on("/cgi-bin/cgiSrv.cgi", r -> {
            if (!"login".equals(r.need("op"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002);
            }
            for (JsonObject ap : r.state().where("aps", "user", r.need("user"))) {
                if (State.str(ap, "password").equals(r.param("password"))) {
                    JsonObject s = new JsonObject();
                    s.addProperty("sid", "s" + r.state().nextId());
                    s.addProperty("sn", State.str(ap, "sn"));
                    r.state().list("apSessions").add(s);
                    return xml("<result>ok</result>").header("Set-Cookie", "sid=" + State.str(s, "sid") + "; path=/");
                }
            }
            return xml("<result>fail</result>");
        });
        // the body is <cmd><ITEM index="1" cmd="sysinfo" /></cmd>, the cookie "lang=zh-cn;sid=..."
        b.on("/cgi-bin/cgiSrvNof.cgi", r -> {
            String cookie = r.header("Cookie");
            String sid = cookie == null || !cookie.contains("sid=") ? null : cookie.substring(cookie.indexOf("sid=") + 4).split(";")[0];
            JsonObject s = r.state().find("apSessions", "sid", sid);
            if (s == null) {
                return xml("<result>fail</result>");
            }
            return xml("<cmd><ITEM index=\"1\" cmd=\"sysinfo\" sn=\"" + State.str(s, "sn") + "\" /></cmd>");
        });
        // wlanusermac: the phone's MAC, wlanapmac: the access point's (BSSID)
        b.on("/portal/apCertificateByApp", r -> {
            String apMac = r.need("wlanapmac");
            JsonObject ap = r.state().find("aps", "mac", apMac);
            if (ap == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            JsonObject login = new JsonObject();
            login.addProperty("appToken", r.param("appToken", "0"));
            JsonObject user = r.user();
            if (user != null) {
                login.addProperty("userId", State.str(user, "userId"));
            }
            login.addProperty("wlanusermac", r.need("wlanusermac"));
            login.addProperty("wlanapmac", apMac);
            login.addProperty("client", r.param("client"));
            login.addProperty("startMs", System.currentTimeMillis());
            login.addProperty("dateCreated", State.now());
            r.state().add("wifiLogins", "idWifiLogin", login);
            return null;
        });
        // WifiBean: data.data.wifiTime, whole minutes
        b.on("/user/appuser/getWifiTime", r -> {
            long minutes = 0;
            List<JsonObject> logins = r.state().where("wifiLogins", "appToken", r.param("appToken", "0"));
            if (!logins.isEmpty()) {
                JsonObject login = logins.get(logins.size() - 1);
                JsonObject ap = r.state().find("aps", "mac", State.str(login, "wlanapmac"));
                long used = (System.currentTimeMillis() - login.get("startMs").getAsLong()) / 60000;
                minutes = Math.max(0, ap.get("freeMinutes").getAsLong() - used);
                login.addProperty("wifiTimeSent", minutes);
            }
            JsonObject time = new JsonObject();
            time.addProperty("wifiTime", String.valueOf(minutes));
            JsonObject data = new JsonObject();
            data.add("data", time);
            return data;
        });
    }

    static Backend.Raw xml(String body) {
        return new Backend.Raw(200, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
