// Stand-in for the app's backend server: the older Wi-Fi portal's interface. Each of its paths
// (…/interface/app_<Module>_api.action) takes one form field "s", a JSON object whose "action" names the call;
// the answer is {"status":{"code":"0000","message":...},"data":...}, the shape of bean.BaseBean.
// Areas by position and by parent, the points mall's goods as the portal's mall, a user's city circle posts,
// shops, their foods and reviews, the portal's web pages (portalPages) and its map page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PortalRoutes implements Backend.Routes {
    /** The pages the portal links to (PortalTaskFactory, WebBrowserActivity's home page). */
    private static final String[] PAGES = {"post", "job", "shop", "localdelicious", "locallife", "scenic", "estate",
            "hotbus", "carpool"};

    interface Action {
        JsonElement answer(State state, JsonObject s);
    }

    /** An answer with a status code other than "0000". */
    static final class PortalError extends RuntimeException {
        final String code;

        PortalError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Action> actions = new HashMap<String, Action>();

    @Override
    public void register(Backend b) {
        actions.put("Area_queryAreaByLngAndLat", (st, s) -> nearestArea(st, number(s, "lng"), number(s, "lat")));
        actions.put("Area_queryAreaByParentCode", (st, s) -> childAreas(st, need(s, "parentCode")));
        actions.put("Mall_getShopList", (st, s) -> mallGoods(st, s));
        actions.put("CityCircle_getMyCityCircleList", (st, s) -> userPosts(st, s));
        actions.put("Food_queryFoodList", (st, s) -> foods(st, s));
        actions.put("FoodShop_queryShopInfo", (st, s) -> shopInfo(st, s));
        actions.put("FoodShop_queryOtherProfessionShopInfo", (st, s) -> shopInfo(st, s));
        actions.put("FoodShop_queryShopReviewList", (st, s) -> reviews(st, need(s, "idFdShopInfo")));
        for (String path : new String[]{"/app/interface/app_Area_api.action", "/app/interface/app_Mall_api.action",
                "/app/interface/app_CityCircle_api.action", "/app/interface/app_CityLife_api.action",
                "/service/interface/app_CityLife_api.action"}) {
            b.on(path, this::call);
        }
        for (String name : PAGES) {
            b.on("/sdb/jsp/sdb/portal/" + name + ".html", r -> page(r.state(), name));
        }
        b.on("/sdb_v2/html5/map.html", PortalRoutes::map);
    }

    /** The map page: where the user stands and where the shop is, as the query gives them. */
    private static Backend.Raw map(Request r) {
        return Backend.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>地图</title></head><body>"
                + "<p id=\"start\">" + r.param("longitude", "") + "," + r.param("latitude", "") + "</p>"
                + "<p id=\"address\">" + r.param("city", "") + " " + r.param("address", "") + "</p>"
                + "<p id=\"shop\">" + r.param("slongitude", r.param("s_longitude", "")) + ","
                + r.param("slatitude", r.param("s_latitude", "")) + "</p></body></html>");
    }

    private Backend.Raw call(Request r) {
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        try {
            JsonObject s = JsonParser.parseString(r.param("s", "{}")).getAsJsonObject();
            Action action = actions.get(State.str(s, "action"));
            if (action == null) {
                throw new PortalError("9999", "没有这个接口");
            }
            reply.add("data", action.answer(r.state(), s));
            status.addProperty("code", "0000");
            status.addProperty("message", "成功");
        } catch (PortalError e) {
            status.addProperty("code", e.code);
            status.addProperty("message", e.getMessage());
        }
        reply.add("status", status);
        return Backend.Raw.json(200, reply);
    }

    private static String need(JsonObject s, String field) {
        if (State.blank(s, field)) {
            throw new PortalError("1001", "缺少参数" + field);
        }
        return State.str(s, field);
    }

    /** The field as text, "" when absent. */
    private static String text(JsonObject o, String field) {
        return State.blank(o, field) ? "" : State.str(o, field);
    }

    private static double number(JsonObject s, String field) {
        try {
            return Double.parseDouble(need(s, field));
        } catch (NumberFormatException e) {
            throw new PortalError("1002", "参数格式错误" + field);
        }
    }

    /** The items of one page (pageIndex from 1, pageSize; default all). */
    private static List<JsonObject> page(List<JsonObject> all, JsonObject s) {
        int index = Math.max(1, (int) (State.blank(s, "pageIndex") ? 1 : number(s, "pageIndex")));
        int size = State.blank(s, "pageSize") ? all.size() : (int) number(s, "pageSize");
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The area (district) whose centre is nearest to the position: {areaCode, areaName}. */
    static JsonObject nearestArea(State state, double lng, double lat) {
        JsonObject best = null;
        double bestMeters = Double.MAX_VALUE;
        for (JsonObject a : state.list("areas")) {
            String[] c = State.str(a, "center").split(",");
            double m = StartRoutes.meters(lng, lat, Double.parseDouble(c[0]), Double.parseDouble(c[1]));
            if (m < bestMeters) {
                bestMeters = m;
                best = a;
            }
        }
        if (best == null) {
            throw new PortalError("1004", "没有区域");
        }
        JsonObject o = new JsonObject();
        o.addProperty("areaCode", Long.parseLong(State.str(best, "areaCode")));
        o.addProperty("areaName", State.str(best, "areaName"));
        return o;
    }

    /** The areas under a parent, each with its business circles (portalBusinessCircles). */
    static JsonArray childAreas(State state, String parentCode) {
        JsonArray out = new JsonArray();
        for (JsonObject a : state.where("areas", "parentCode", parentCode)) {
            JsonObject o = StartRoutes.pick(a, "areaCode", "areaName");
            JsonArray circles = new JsonArray();
            for (JsonObject c : state.where("portalBusinessCircles", "parentCode", State.str(a, "areaCode"))) {
                circles.add(StartRoutes.pick(c, "areaCode", "areaName"));
            }
            o.add("businessCircle", circles);
            out.add(o);
        }
        return out;
    }

    /** The points mall's goods as the portal mall's shop list. */
    private static JsonObject mallGoods(State state, JsonObject s) {
        JsonArray list = new JsonArray();
        for (JsonObject g : page(state.list("integralGifts"), s)) {
            JsonObject o = new JsonObject();
            o.add("shopId", g.get("idComIntegralGifts"));
            o.add("shopName", g.get("giftName"));
            o.addProperty("icon", StartRoutes.IMAGE_URL + State.str(g, "images"));
            o.add("introduction", g.get("giftDesc"));
            o.add("convertPoints", g.get("needIntegral"));
            o.add("convertNumber", g.get("giftLastCounts"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("shopList", list);
        return data;
    }

    /** The posts of user idComAppUser, newest first, as bean.CityCircleItem with their pictures. */
    private static JsonObject userPosts(State state, JsonObject s) {
        List<JsonObject> posts = new ArrayList<JsonObject>(state.where("circles", "userId", text(s, "idComAppUser")));
        StartRoutes.newestFirst(posts, "idClaContent");
        JsonArray list = new JsonArray();
        for (JsonObject p : page(posts, s)) {
            JsonObject o = StartRoutes.pick(p, "idClaContent", "content", "city", "provice", "town", "lng", "lat", "dateCreated");
            o.addProperty("createdUser", State.str(p, "userId"));
            StartRoutes.author(state, o, State.str(p, "userId"));
            JsonArray pictures = new JsonArray();
            for (String image : text(p, "images").split(";")) {
                if (!image.trim().isEmpty()) {
                    String key = image.split(",")[0];
                    JsonObject pic = new JsonObject();
                    pic.addProperty("picture", key.startsWith("http") ? key : StartRoutes.IMAGE_URL + key);
                    pic.add("smallPicture", pic.get("picture"));
                    pictures.add(pic);
                }
            }
            o.add("circlePicList", pictures);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("circleList", list);
        return data;
    }

    /** A shop's foods (only the recommended ones when isRecommend is "1"), as FoodListBean.FoodCard. */
    private static JsonArray foods(State state, JsonObject s) {
        boolean recommended = "1".equals(State.str(s, "isRecommend"));
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject f : state.where("foods", "shopId", need(s, "idFdShopInfo"))) {
            if (!recommended || "1".equals(State.str(f, "isRecommend"))) {
                all.add(f);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : page(all, s)) {
            JsonObject o = StartRoutes.pick(f, "foodName", "foodDesc", "foodPicUrl", "price", "discountPrice");
            o.add("idFdFoodInfo", f.get("idLbsFoodInfo"));
            o.addProperty("orderNums", State.str(f, "sellCount"));
            out.add(o);
        }
        return out;
    }

    /** One shop as ShopDetailBean.ShopDetail, with its distance from lng/lat when they are sent. */
    private static JsonObject shopInfo(State state, JsonObject s) {
        JsonObject shop = state.find("shops", "idLbsShopInfo", need(s, "idFdShopInfo"));
        if (shop == null) {
            throw new PortalError("1004", "没有这个商家");
        }
        JsonObject o = StartRoutes.pick(shop, "shopName", "stars", "address", "telNo", "province", "city", "county",
                "timeStartBussiness", "timeEndBussiness", "shopDesc", "lng", "lat", "idClassInfoDefine", "dateCreated");
        o.add("idFdShopInfo", shop.get("idLbsShopInfo"));
        o.add("shopPhoto", shop.get("shopPic"));
        o.addProperty("town", "");
        o.addProperty("clickCount", text(shop, "popularity"));
        JsonObject type = state.find("shopTypes", "idClassInfoDefine", State.str(shop, "idClassInfoDefine"));
        o.addProperty("classInfoName", type == null ? "" : State.str(type, "classInfoName"));
        JsonArray descs = new JsonArray();
        JsonObject desc = new JsonObject();
        desc.addProperty("elementType", 1);
        desc.addProperty("orderNumber", 1);
        desc.add("elementContent", shop.get("shopDesc"));
        descs.add(desc);
        o.add("shopDescList", descs);
        if (!State.blank(s, "lng") && !State.blank(s, "lat")) {
            o.addProperty("distance", String.valueOf(Math.round(StartRoutes.meters(number(s, "lng"), number(s, "lat"),
                    Double.parseDouble(State.str(shop, "lng")), Double.parseDouble(State.str(shop, "lat"))))));
        }
        return o;
    }

    /** A shop's reviews, newest first, as CommendListBean.Commend: {nickName, photoUrl, stars, comment, dateCreated}. */
    private static JsonArray reviews(State state, String shopId) {
        List<JsonObject> all = new ArrayList<JsonObject>(state.where("reviews", "shopId", shopId));
        StartRoutes.newestFirst(all, "idClientComment");
        JsonArray out = new JsonArray();
        for (JsonObject r : all) {
            JsonObject o = StartRoutes.pick(r, "stars", "comment", "dateCreated");
            StartRoutes.author(state, o, State.str(r, "userId"));
            out.add(o);
        }
        return out;
    }

    private static Backend.Raw page(State state, String name) {
        JsonObject p = state.find("portalPages", "name", name);
        if (p == null) {
            return new Backend.Raw(404, "text/html; charset=UTF-8", "<html><body>404</body></html>".getBytes());
        }
        return Backend.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + State.str(p, "title")
                + "</title></head><body><h1>" + State.str(p, "title") + "</h1></body></html>");
    }
}
