// Stand-in for the app's backend server: the shop lists of the home tab's search and of the food and
// life-service screens (keyword search, categories, shop list by category, area and sort order).
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ShopRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        // keyword (URL-encoded once more, as the app sends it) in the shop's name, kind or tags;
        // areaName is the city (empty: all). Nearest first, 10 a page.
        b.on("/lbs/shop/searchShopList", r -> {
            String keyword = URLDecoder.decode(r.need("keyword"), "UTF-8").trim();
            if (keyword.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001);
            }
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : inCity(r, r.param("areaName", ""))) {
                if (contains(s, "shopName", keyword) || contains(s, "smallType", keyword)
                        || contains(s, "bigType", keyword) || contains(s, "shopTag", keyword)) {
                    out.add(shopItem(s, r.param("longitude"), r.param("latitude")));
                }
            }
            sort(out, "2");
            return Backend.list(r.page(out));
        });
        // plateType 1: food categories, 2: life-service categories.
        b.on("/lbs/shop/findCommonType", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : r.state().where("shopTypes", "plateType", r.need("plateType"))) {
                out.add(StartRoutes.pick(t, "idClassInfoDefine", "classInfoName", "displayOrder"));
            }
            return Backend.list(out);
        });
        // type 1 food, 2 life services; areaName the city, quyu the district (both URL-encoded once
        // more; empty: all); idClassInfoDefine the category (empty: all); orderBy 2 nearest, 3 most
        // popular, 4 best rated, 1 (or empty) newest for life services and the stored order for food.
        b.on("/lbs/shop/shopList", r -> {
            String type = r.param("type", "1");
            String quyu = URLDecoder.decode(r.param("quyu", ""), "UTF-8");
            String cls = r.param("idClassInfoDefine", "");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : inCity(r, r.param("areaName", ""))) {
                if (type.equals(State.str(s, "plateType")) && (quyu.isEmpty() || quyu.equals(State.str(s, "county")))
                        && (cls.isEmpty() || cls.equals(State.str(s, "idClassInfoDefine")))) {
                    out.add(shopItem(s, r.param("lng"), r.param("lat")));
                }
            }
            String orderBy = r.param("orderBy", "1");
            sort(out, "1".equals(orderBy) && "2".equals(type) ? "newest" : orderBy);
            return Backend.list(r.page(out));
        });
    }

    private static List<JsonObject> inCity(Request r, String encodedCity) throws Exception {
        String city = URLDecoder.decode(encodedCity, "UTF-8");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : r.state().list("shops")) {
            if (city.isEmpty() || city.equals(State.str(s, "city"))) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean contains(JsonObject o, String field, String keyword) {
        String v = State.str(o, field);
        return v != null && v.contains(keyword);
    }

    /** A shop as SearchShopListBean.ShopBean reads it, with distance in whole metres from lng/lat. */
    static JsonObject shopItem(JsonObject s, String lng, String lat) {
        JsonObject o = StartRoutes.pick(s, "idLbsShopInfo", "shopName", "shopPic", "stars", "smallType", "bigType",
                "isSupportBuy", "isSupportGroupBuy", "isQuickPay", "shopTag");
        double fromLng = lng == null || lng.isEmpty() ? 114.077438 : Double.parseDouble(lng);
        double fromLat = lat == null || lat.isEmpty() ? 22.535421 : Double.parseDouble(lat);
        o.addProperty("distance", Math.round(StartRoutes.meters(fromLng, fromLat,
                s.get("lng").getAsDouble(), s.get("lat").getAsDouble())));
        // kept for the sort below, removed before the reply
        o.add("popularity", s.get("popularity"));
        o.add("dateCreated", s.get("dateCreated"));
        return o;
    }

    private static void sort(List<JsonObject> shops, final String orderBy) {
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                switch (orderBy) {
                    case "2":
                        return Long.compare(a.get("distance").getAsLong(), c.get("distance").getAsLong());
                    case "3":
                        return Integer.compare(num(c, "popularity"), num(a, "popularity"));
                    case "4":
                        return Double.compare(Double.parseDouble(State.str(c, "stars")), Double.parseDouble(State.str(a, "stars")));
                    case "newest":
                        return String.valueOf(State.str(c, "dateCreated")).compareTo(String.valueOf(State.str(a, "dateCreated")));
                    default:
                        return 0;
                }
            }
        });
        for (JsonObject o : shops) {
            o.remove("popularity");
            o.remove("dateCreated");
        }
    }

    private static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }
}
