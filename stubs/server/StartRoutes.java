// Stand-in for the app's backend server: the paths of the app's start path (app token, areas,
// news, nearby shops, third-party links, city circle list, version check, push token, portal ads,
// government info link) and the small web pages those links open.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class StartRoutes implements Backend.Routes {
    /** Base of the web pages this stand-in serves (GET /page?name=...), on any host. */
    public static final String PAGE_URL = "http://web.appserver.example/page?name=";
    /** Base of image URLs built from file keys (the domain getUpToken0 gives). */
    public static final String IMAGE_URL = "http://images.appserver.example/";

    @Override
    public void register(Backend b) {
        b.on("/user/appuser/getAppToken", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            t.addProperty("time", System.currentTimeMillis());
            r.state().add("appTokens", null, t);
            return Backend.item(pick(t, "token"));
        });
        b.on("/lbs/shop/queryAreaByParentCode", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : r.state().where("areas", "parentCode", r.need("cityCode"))) {
                out.add(pick(a, "areaCode", "areaName", "areaTelCode", "center", "parentCode"));
            }
            return Backend.list(out);
        });
        b.on("/common/news/typeList", r -> Backend.list(r.state().list("newsTypes")));
        b.on("/common/news/list", r -> {
            String ctype = r.param("ctype", "");
            String cityId = r.param("cityId", "0");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject n : r.state().list("news")) {
                if ((ctype.isEmpty() || ctype.equals(State.str(n, "ctype")))
                        && ("0".equals(cityId) || cityId.equals(State.str(n, "cityId")))) {
                    out.add(pick(n, "idComNews", "title", "image", "source", "dateCreated", "url", "urlType", "ctype"));
                }
            }
            newestFirst(out, "idComNews");
            JsonObject data = Backend.list(r.page(out));
            data.addProperty("ctype", ctype);
            return data;
        });
        b.on("/lbs/shop/nearDynamicList", r -> {
            double lng = Double.parseDouble(r.param("longitude", "114.077438"));
            double lat = Double.parseDouble(r.param("latitude", "22.535421"));
            // the app URL-encodes areaName before the form encoding, so it arrives encoded once more
            String city = URLDecoder.decode(r.param("areaName", ""), "UTF-8");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : r.state().list("shops")) {
                if (city.isEmpty() || city.equals(State.str(s, "city"))) {
                    JsonObject o = pick(s, "idLbsShopInfo", "shopName", "shopPic", "stars", "smallType", "bigType",
                            "isSupportBuy", "isSupportGroupBuy", "isQuickPay", "shopTag");
                    o.addProperty("distance", String.valueOf(Math.round(meters(lng, lat,
                            s.get("lng").getAsDouble(), s.get("lat").getAsDouble()))));
                    out.add(o);
                }
            }
            byNumber(out, "distance", false);
            return Backend.list(r.page(out));
        });
        b.on("/common/app/thirdUrl", r -> {
            JsonObject urls = new JsonObject();
            for (JsonObject p : r.state().list("pages")) {
                if (p.has("homeLink")) {
                    urls.addProperty(State.str(p, "homeLink"), PAGE_URL + State.str(p, "name"));
                }
            }
            return Backend.item(urls);
        });
        b.on("/lbs/shop/getGovInfoUrl", r -> {
            String code = r.need("districtAreaCode");
            JsonObject area = r.state().find("areas", "areaCode", code);
            JsonObject page = r.state().find("pages", "name", "gov-" + code);
            if (page == null && area != null) {
                page = r.state().find("pages", "name", "gov-" + State.str(area, "parentCode"));
            }
            if (page == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            JsonObject item = new JsonObject();
            item.addProperty("govInfoUrl", PAGE_URL + State.str(page, "name"));
            return Backend.item(item);
        });
        b.on("/page", r -> page(r, r.need("name")));
        b.on("/cla/citycircle/list", r -> {
            String city = r.param("city", "");
            JsonObject viewer = r.user();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : r.state().list("circles")) {
                if (city.isEmpty() || city.equals(State.str(c, "city"))) {
                    out.add(circleItem(r.state(), c, viewer));
                }
            }
            newestFirst(out, "idClaContent");
            return Backend.list(r.page(out));
        });
        b.on("/common/app/checkAppVersion", r -> {
            int have = r.intParam("versionCode", 0);
            JsonObject latest = null;
            for (JsonObject v : r.state().list("appVersions")) {
                if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = v;
                }
            }
            JsonObject item = new JsonObject();
            boolean newer = latest != null && latest.get("versionCode").getAsInt() > have;
            item.addProperty("isForceUpdate", newer ? State.str(latest, "isForceUpdate") : "0");
            item.addProperty("updateUrl", newer ? State.str(latest, "updateUrl") : "");
            return Backend.item(item);
        });
        b.on("/common/app/upPushToken", r -> {
            String token = r.param("pushToken", "");
            if (token.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_60014);
            }
            JsonObject t = r.state().find("pushTokens", "pushToken", token);
            if (t == null) {
                t = r.state().add("pushTokens", "idPushToken", new JsonObject());
            }
            JsonObject user = r.user();
            t.addProperty("pushToken", token);
            t.addProperty("osType", r.param("osType", "1"));
            t.addProperty("userId", user == null ? "0" : State.str(user, "userId"));
            t.addProperty("dateUpdated", State.now());
            return null;
        });
        b.on("/lbs/shop/portalList", r -> {
            List<JsonObject> ads = new ArrayList<JsonObject>(r.state().list("ads"));
            newestFirst(ads, "adId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : ads) {
                JsonObject o = pick(a, "imageType", "imageContent");
                o.addProperty("imageUrl", IMAGE_URL + State.str(a, "image"));
                out.add(o);
            }
            return Backend.list(out);
        });
    }

    /** A city circle post as beans.CircleItem reads it, with counts and isZan for the viewer (or null). */
    public static JsonObject circleItem(State state, JsonObject post, JsonObject viewer) {
        JsonObject o = pick(post, "idClaContent", "userId", "content", "city", "provice", "town", "dateCreated", "images");
        String id = State.str(post, "idClaContent");
        author(state, o, State.str(post, "userId"));
        o.addProperty("createdUser", State.str(post, "userId"));
        likes(o, state.where("circleLikes", "idClaContent", id), viewer);
        o.addProperty("replyCounts", state.where("circleReplies", "idClaContent", id).size());
        return o;
    }

    /** Adds nickName and photoUrl of the user ("" when there is none). */
    static void author(State state, JsonObject o, String userId) {
        JsonObject user = state.find("users", "userId", userId);
        o.addProperty("nickName", user == null ? "" : State.str(user, "nickName"));
        o.addProperty("photoUrl", user == null ? "" : State.str(user, "photoUrl"));
    }

    /** Adds zanCounts, the number of likes, and isZan, 1 when one of them is the viewer's (viewer may be null). */
    static void likes(JsonObject o, List<JsonObject> likes, JsonObject viewer) {
        o.addProperty("zanCounts", likes.size());
        int isZan = 0;
        for (JsonObject like : likes) {
            if (viewer != null && State.str(viewer, "userId").equals(State.str(like, "userId"))) {
                isZan = 1;
            }
        }
        o.addProperty("isZan", isZan);
    }

    /** A copy of the named fields that the item has. */
    public static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                o.add(f, from.get(f).deepCopy());
            }
        }
        return o;
    }

    /** Sorts by a number field, smallest first (or largest first). */
    static void byNumber(List<JsonObject> items, final String field, final boolean largestFirst) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                int n = Long.compare(a.get(field).getAsLong(), c.get(field).getAsLong());
                return largestFirst ? -n : n;
            }
        });
    }

    /** Sorts by "dateCreated" then by the id field, newest first. */
    public static void newestFirst(List<JsonObject> items, final String idField) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                int byDate = String.valueOf(State.str(c, "dateCreated")).compareTo(String.valueOf(State.str(a, "dateCreated")));
                return byDate != 0 ? byDate : Long.compare(c.get(idField).getAsLong(), a.get(idField).getAsLong());
            }
        });
    }

    /**
     * A page of the "pages" collection as HTML; it defines the setUserParams(appToken, sessionId, sign) the app's WebView calls,
     * and its login link calls the app's control.toLogin().
     */
    static Backend.Raw page(Request r, String name) {
        JsonObject p = r.state().find("pages", "name", name);
        if (p == null) {
            return new Backend.Raw(404, "text/html; charset=UTF-8", "<html><body>404</body></html>".getBytes());
        }
        return Backend.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(State.str(p, "title"))
                + "</title></head><body><h1>" + esc(State.str(p, "title")) + "</h1><p>" + esc(State.str(p, "body"))
                + "</p><p id=\"user\"></p><p><a id=\"login\" onclick=\"control.toLogin()\">登录</a></p>"
                + "<script>function setUserParams(appToken, sessionId, sign) {"
                + " document.getElementById('user').textContent = sessionId == '0' ? '' : 'sessionId ' + sessionId;"
                + " document.getElementById('login').style.display = sessionId == '0' ? '' : 'none'; }"
                + "</script></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static double meters(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
