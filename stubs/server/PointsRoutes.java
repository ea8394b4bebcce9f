// Stand-in for the app's backend server: the points mall (job J17) and the user's prizes (job J25).
// Each user's balance is in collection pointAccounts; a gift (integralGifts) is exchanged only when
// the balance covers its price, which is then deducted and the exchange recorded (pointsExchanges).
// Prizes (prizes, with their pages in prizeInfos) are claimed once, to a receiver and address.
// getBanner answers the banners of an adType (banners) for any screen that asks.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class PointsRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        // adType: 06 points mall, 07 shopping mall, 08 discover and city circle
        b.on("/point/integral/getBanner", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : r.state().where("banners", "adType", r.need("adType"))) {
                JsonObject o = StartRoutes.pick(a, "imageType", "imageContent");
                o.addProperty("imageUrl", MerchantRoutes.imageUrl(State.str(a, "image")));
                out.add(o);
            }
            return Backend.list(out);
        });
        b.on("/point/integral/getIntegralList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : r.state().list("integralGifts")) {
                out.add(StartRoutes.pick(g, "idComIntegralGifts", "giftName", "images", "needIntegral"));
            }
            return Backend.list(r.page(out));
        });
        b.on("/point/integral/getIntegralDetail", r -> {
            JsonObject data = new JsonObject();
            data.add("integralGifts", gift(r).deepCopy());
            return data;
        });
        // the app shows this path as a web page
        b.on("/point/integral/getIntegralGuide", r -> StartRoutes.page(r, "points-guide"));
        b.on("/point/integral/getUserPoints", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("userPoints", String.valueOf(points(r.state(), r.needUser())));
            return data;
        });
        b.on("/point/integral/getIntegralHisList", r -> {
            List<JsonObject> out = mine(r, "pointsHistory", "idPointsHistory");
            return Backend.list(r.page(out));
        });
        b.on("/point/integral/getIntegralExRecordList", r -> {
            List<JsonObject> out = mine(r, "pointsExchanges", "idPointsExchange");
            return Backend.list(r.page(out));
        });
        // content: the QQ number (giftType 01), the phone (02) or the id of the user's address (03).
        // The answer's item.status: 0 the balance is short, 2 exchanged, 3 the gift is gone.
        b.on("/point/integral/updateIntegral", r -> {
            JsonObject user = r.needUser();
            JsonObject gift = gift(r);
            String content = r.param("content", "");
            String type = State.str(gift, "giftType");
            if ("03".equals(type)) {
                JsonObject a = r.state().find("addresses", "idComAppUserAddress", content);
                if (a == null || !State.str(a, "userId").equals(State.str(user, "userId"))) {
                    throw new Backend.ApiError(MsgCode.MsgCode_40004, "收货地址不存在");
                }
                content = State.str(a, "name") + " " + State.str(a, "telNo") + " " + State.str(a, "province")
                        + State.str(a, "city") + State.str(a, "county") + State.str(a, "address");
            } else if (content.isEmpty() || "02".equals(type) && !content.matches("1\\d{10}")) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "02".equals(type) ? "请输入11位手机号" : "请输入QQ号码");
            }
            JsonObject account = account(r.state(), user);
            int need = gift.get("needIntegral").getAsInt();
            String status;
            if (account.get("points").getAsInt() < need) {
                status = "0";
            } else if (gift.get("giftLastCounts").getAsInt() < 1) {
                status = "3";
            } else {
                status = "2";
                account.addProperty("points", account.get("points").getAsInt() - need);
                gift.addProperty("giftLastCounts", gift.get("giftLastCounts").getAsInt() - 1);
                JsonObject ex = StartRoutes.pick(gift, "idComIntegralGifts", "giftName", "images");
                ex.add("userId", user.get("userId"));
                ex.addProperty("consumeIntegral", need);
                ex.addProperty("content", content);
                ex.addProperty("status", status);
                ex.addProperty("dateCreated", System.currentTimeMillis());
                r.state().add("pointsExchanges", "idPointsExchange", ex);
            }
            JsonObject item = new JsonObject();
            item.addProperty("status", status);
            return Backend.item(item);
        });

        b.on("/lty/prize/myPrizeList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject p : mine(r, "prizes", "idLtyPrizeRecord")) {
                out.add(StartRoutes.pick(p, "idLtyPrizeRecord", "idLtyPrizeInfo", "prizeName", "prizeImage", "prizeType",
                        "isExchange", "dateCreated"));
            }
            return Backend.list(r.page(out));
        });
        b.on("/lty/prize/prizeInfo", r -> {
            JsonObject info = r.state().find("prizeInfos", "idLtyPrizeInfo", r.need("idLtyPrizeInfo"));
            if (info == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "奖品不存在");
            }
            return Backend.item(StartRoutes.pick(info, "idLtyPrizeInfo", "prizeRemark"));
        });
        b.on("/lty/prize/exchangeRecord", r -> {
            JsonObject p = prize(r);
            if (!"已兑换".equals(State.str(p, "isExchange"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "还没有兑奖");
            }
            return Backend.item(StartRoutes.pick(p, "idLtyPrizeRecord", "person", "telNo", "address"));
        });
        // person and address come URL-encoded once more by the app; a prize is claimed once
        b.on("/lty/prize/exchangePrize", r -> {
            JsonObject p = prize(r);
            if (!"1".equals(State.str(p, "prizeType"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "该奖品无需兑换");
            }
            if ("已兑换".equals(State.str(p, "isExchange"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "该奖品已兑换");
            }
            String person = URLDecoder.decode(r.param("person", ""), "UTF-8").trim();
            String address = URLDecoder.decode(r.param("address", ""), "UTF-8").trim();
            String telNo = r.param("telNo", "").trim();
            if (person.isEmpty() || address.isEmpty() || telNo.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001, "请先设置收货地址");
            }
            p.addProperty("person", person);
            p.addProperty("address", address);
            p.addProperty("telNo", telNo);
            p.addProperty("isExchange", "已兑换");
            p.addProperty("dateExchanged", State.now());
            return null;
        });
    }

    private static JsonObject gift(Request r) {
        JsonObject g = r.state().find("integralGifts", "idComIntegralGifts", r.need("idComIntegralGifts"));
        if (g == null) {
            throw new Backend.ApiError(MsgCode.MsgCode_40004, "礼品不存在");
        }
        return g;
    }

    /** The user's prize record named by idLtyPrizeRecord, else 40004. */
    private static JsonObject prize(Request r) {
        JsonObject user = r.needUser();
        JsonObject p = r.state().find("prizes", "idLtyPrizeRecord", r.need("idLtyPrizeRecord"));
        if (p == null || !State.str(p, "userId").equals(State.str(user, "userId"))) {
            throw new Backend.ApiError(MsgCode.MsgCode_40004, "奖品不存在");
        }
        return p;
    }

    /** The user's points account, made with 0 points when the user has none. */
    static JsonObject account(State state, JsonObject user) {
        JsonObject a = state.find("pointAccounts", "userId", State.str(user, "userId"));
        if (a == null) {
            a = new JsonObject();
            a.add("userId", user.get("userId"));
            a.addProperty("points", 0);
            state.add("pointAccounts", null, a);
        }
        return a;
    }

    static int points(State state, JsonObject user) {
        return account(state, user).get("points").getAsInt();
    }

    /** The logged-in user's items of a collection, newest (highest id) first. */
    private static List<JsonObject> mine(Request r, String collection, String idField) {
        List<JsonObject> out = new ArrayList<JsonObject>(r.state().where(collection, "userId", State.str(r.needUser(), "userId")));
        StartRoutes.byNumber(out, idField, true);
        return out;
    }
}
