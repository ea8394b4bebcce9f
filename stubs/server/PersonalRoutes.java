// Stand-in for the app's backend server: the personal tab (jobs J22, J23, J24). Feedback; the
// user's orders (collection "orders", made by the order, mall and top-up paths, and "pastOrders", the
// seed's orders from before, paid; an order's number idLbsOrders is the number in its orderCode),
// their details, a refund request and the receipt of goods; the notices about the user's city circle
// posts; the system notices (systemNotices, each with its page). A refund or a receipt changes the
// order's status, adds a system notice and queues a push (collection "pushes") that the push service
// stand-in (stubs/standin/Push.java) delivers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PersonalRoutes implements Backend.Routes {
    /** An order's kind (as the order paths keep it), its type in the order list and its push type. */
    private static final String[][] KINDS = {
            {"group", "1", "11"}, {"ec", "2", "12"}, {"dishes", "3", "13"}, {"recharge", "4", "15"}, {"quickPay", "7", "14"}};
    /** Order status and its name (beans.MyOrdBean). */
    private static final String[][] STATUS = {
            {"5", "待付款"}, {"10", "已付款"}, {"20", "已消费"}, {"25", "退款中"}, {"30", "已退款"}, {"40", "已过期"}, {"50", "已收货"}};

    @Override
    public void register(Backend b) {
        // feedbackType 1 suggestion, 2 report, 3 other; feedbackInfo URL-encoded once more, 15 to 100 characters
        b.on("/user/appuser/updateFeedback", r -> {
            JsonObject user = r.needUser();
            String info = MerchantRoutes.text(r, "feedbackInfo");
            if (info.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001, "内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.add("userId", user.get("userId"));
            f.addProperty("feedbackType", r.param("feedbackType", "3"));
            f.addProperty("feedbackInfo", info);
            f.addProperty("dateCreated", State.now());
            r.state().add("feedbacks", "idFeedback", f);
            return null;
        });

        b.on("/user/appuser/myOrderList", r -> {
            List<JsonObject> mine = orders(r);
            Collections.sort(mine, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject c) {
                    return Long.compare(id(c), id(a));
                }
            });
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : mine) {
                JsonObject row = head(o);
                row.add("createdUser", o.get("userId"));
                row.addProperty("type", kind(o)[1]);
                row.addProperty("image", image(r.state(), o));
                out.add(row);
            }
            return Backend.list(r.page(out));
        });
        // group deals and top-ups (beans.GroupOrdDetailBean and RechageBean)
        b.on("/user/appuser/groupOrderDetails", r -> {
            JsonObject o = order(r, "group", "recharge");
            JsonObject item = head(o);
            item.addProperty("image", image(r.state(), o));
            if ("group".equals(State.str(o, "kind"))) {
                item.addProperty("idLbsShopInfo", Integer.parseInt(State.str(o, "shopId")));
                item.addProperty("idLbsGroupBuyInfo", Integer.parseInt(firstId(o)));
            } else {
                for (String f : new String[] {"accountNo", "ctype", "idComRechargeInfo", "operatorName", "productName", "userPrice"}) {
                    if (o.has(f)) {
                        item.add(f, o.get(f));
                    }
                }
            }
            return Backend.item(item);
        });
        // dishes and quick pay (beans.DisherDetailBean and FastPayDetailBean)
        b.on("/user/appuser/lbsOrderDetails", r -> {
            JsonObject o = order(r, "dishes", "quickPay");
            JsonObject shop = r.state().find("shops", "idLbsShopInfo", State.str(o, "shopId"));
            JsonObject item = head(o);
            item.addProperty("idLbsShopInfo", Integer.parseInt(State.str(o, "shopId")));
            item.addProperty("image", State.str(shop, "shopPic"));
            item.add("smallType", shop.get("smallType"));
            item.addProperty("stars", shop.get("stars").getAsDouble());
            JsonArray list = new JsonArray();
            for (String[] idCount : goods(o)) {
                JsonObject food = r.state().find("foods", "idLbsFoodInfo", idCount[0]);
                if (food != null) {
                    JsonObject line = new JsonObject();
                    line.add("foodName", food.get("foodName"));
                    line.addProperty("purchaseQuantity", Integer.parseInt(idCount[1]));
                    line.addProperty("tradePayMoney", OrderRoutes.unitPrice(food).multiply(new BigDecimal(idCount[1])));
                    line.add("type", food.get("classInfoName"));
                    list.add(line);
                }
            }
            item.add("list", list);
            return Backend.item(item);
        });
        // the shopping mall's goods orders (beans.EcOrdDetailBean)
        b.on("/user/appuser/ecOrderDetails", r -> {
            JsonObject o = order(r, "ec");
            JsonObject item = head(o);
            item.addProperty("image", image(r.state(), o));
            for (String f : new String[] {"name", "telNo", "address"}) {
                item.add(f, o.get(f));
            }
            JsonArray list = new JsonArray();
            for (String[] idCount : goods(o)) {
                JsonObject[] gf = ecFormat(r.state(), idCount[0]);
                if (gf != null) {
                    JsonObject line = new JsonObject();
                    line.add("idEcGoodsInfo", gf[0].get("idEcGoodsInfo"));
                    line.addProperty("goodsName", State.str(gf[0], "name") + "(" + State.str(gf[1], "name") + ")");
                    line.add("image", gf[0].get("image"));
                    line.addProperty("buyCount", Integer.parseInt(idCount[1]));
                    line.addProperty("tradePayMoney", new BigDecimal(State.str(gf[1], "price")).multiply(new BigDecimal(idCount[1])));
                    list.add(line);
                }
            }
            item.add("list", list);
            return Backend.item(item);
        });
        // a paid order only; tag is the chosen reason, comment the user's words
        b.on("/lbs/orders/updateRefundOrder", r -> {
            JsonObject o = byCode(r);
            if (!"10".equals(status(o))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "该订单不能退款");
            }
            o.addProperty("refundTag", r.param("tag", ""));
            o.addProperty("refundComment", r.param("comment", ""));
            change(r.state(), o, "25", "退款申请已提交", "您的订单“" + State.str(o, "orderName") + "”已申请退款，等待商家处理。");
            return null;
        });
        // the receipt of a paid goods order
        b.on("/lbs/orders/updateLbsOrder", r -> {
            JsonObject o = byCode(r);
            if (!"ec".equals(State.str(o, "kind")) || !"10".equals(status(o))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "该订单不能确认收货");
            }
            change(r.state(), o, "50", "已确认收货", "您已确认收到订单“" + State.str(o, "orderName") + "”的商品。");
            return null;
        });

        // likes (sendType 1) and comments (sendType 2) by others on the user's city circle posts
        b.on("/user/appuser/getMyNoticsList", r -> {
            String me = State.str(r.needUser(), "userId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject post : r.state().where("circles", "userId", me)) {
                String postId = State.str(post, "idClaContent");
                for (JsonObject like : r.state().where("circleLikes", "idClaContent", postId)) {
                    if (!me.equals(State.str(like, "userId"))) {
                        JsonObject n = notice(r.state(), post, like, "1", "");
                        n.addProperty("dateCreated", State.blank(like, "dateCreated") ? State.str(post, "dateCreated") : State.str(like, "dateCreated"));
                        out.add(n);
                    }
                }
                for (JsonObject reply : r.state().where("circleReplies", "idClaContent", postId)) {
                    if (!me.equals(State.str(reply, "userId"))) {
                        JsonObject n = notice(r.state(), post, reply, "2", State.str(reply, "replyContent"));
                        n.add("idClaContentReply", reply.get("idClaContentReply"));
                        n.add("dateCreated", reply.get("dateCreated"));
                        out.add(n);
                    }
                }
            }
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject c) {
                    return String.valueOf(State.str(c, "dateCreated")).compareTo(String.valueOf(State.str(a, "dateCreated")));
                }
            });
            return Backend.list(r.page(out));
        });
        // the user's notices and those to everyone (userId 0), newest first
        b.on("/user/appuser/mySystemNotics", r -> {
            String me = State.str(r.needUser(), "userId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject n : r.state().list("systemNotices")) {
                if (me.equals(State.str(n, "userId")) || "0".equals(State.str(n, "userId"))) {
                    out.add(StartRoutes.pick(n, "idComAppSystemMessage", "title", "icon", "type", "content", "businessId",
                            "isRead", "dateCreated", "image"));
                }
            }
            StartRoutes.newestFirst(out, "idComAppSystemMessage");
            return Backend.list(r.page(out));
        });
        // the page of a notice (type 10, and push type 4)
        b.on("/user/appuser/getSysContent", r -> {
            JsonObject n = r.state().find("systemNotices", "idComAppSystemMessage", r.need("idComAppSystemMessage"));
            if (n == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "系统消息不存在");
            }
            n.addProperty("isRead", "1");
            JsonObject item = StartRoutes.pick(n, "idComAppSystemMessage");
            item.addProperty("systemContent", State.blank(n, "systemContent")
                    ? "<html><body><h3>" + State.str(n, "title") + "</h3><p>" + State.str(n, "content") + "</p></body></html>"
                    : State.str(n, "systemContent"));
            return Backend.item(item);
        });
    }

    /** The number in an order's code ("LBS1005" is 1005): the app's idLbsOrders. */
    static long id(JsonObject order) {
        return Long.parseLong(State.str(order, "orderCode").replaceAll("\\D", ""));
    }

    /** The order's status: its own, else from its payment (unpaid 5, paid 10). */
    static String status(JsonObject order) {
        return !State.blank(order, "status") ? State.str(order, "status") : "1".equals(State.str(order, "payStatus")) ? "10" : "5";
    }

    private static String[] kind(JsonObject order) {
        for (String[] k : KINDS) {
            if (k[0].equals(State.str(order, "kind"))) {
                return k;
            }
        }
        throw new Backend.ApiError(MsgCode.MsgCode_40004, "订单不存在");
    }

    /** The fields every order answer has. */
    private static JsonObject head(JsonObject o) {
        JsonObject h = new JsonObject();
        String status = status(o);
        h.addProperty("idLbsOrders", id(o));
        h.add("orderCode", o.get("orderCode"));
        h.add("ordersCode", o.get("orderCode"));
        h.add("ordersName", o.get("orderName"));
        h.addProperty("tradeMoney", o.get("tradeMoney").getAsDouble());
        h.addProperty("status", status);
        for (String[] s : STATUS) {
            if (s[0].equals(status)) {
                h.addProperty("statusName", s[1]);
            }
        }
        h.addProperty("remark", State.blank(o, "remark") ? "" : State.str(o, "remark"));
        h.add("dateCreated", o.get("dateCreated"));
        h.addProperty("payTime", State.blank(o, "payTime") ? "" : State.str(o, "payTime"));
        h.addProperty("securityCode", State.blank(o, "securityCode") ? "" : State.str(o, "securityCode"));
        h.addProperty("isEvaluation", "2");
        return h;
    }

    /** An image key of the order: the group deal's, the goods', else the shop's. */
    private static String image(State state, JsonObject o) {
        String kind = State.str(o, "kind");
        if ("group".equals(kind)) {
            JsonObject g = state.find("groups", "idLbsGroupBuyInfo", firstId(o));
            return g == null ? "" : State.str(g, "images");
        }
        if ("ec".equals(kind)) {
            JsonObject[] gf = ecFormat(state, firstId(o));
            return gf == null ? "" : State.str(gf[0], "image");
        }
        JsonObject shop = o.has("shopId") ? state.find("shops", "idLbsShopInfo", State.str(o, "shopId")) : null;
        return shop == null ? "" : State.str(shop, "shopPic");
    }

    /** The goods and format of an ec format id, or null. */
    private static JsonObject[] ecFormat(State state, String formatId) {
        for (JsonObject g : state.list("ecGoods")) {
            for (JsonElement e : g.getAsJsonArray("format")) {
                if (formatId.equals(State.str(e.getAsJsonObject(), "idEcGoodsFormat"))) {
                    return new JsonObject[] {g, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The order's goodsList "id,count;id,count;" as pairs. */
    private static List<String[]> goods(JsonObject o) {
        return State.blank(o, "goodsList") ? new ArrayList<String[]>() : OrderRoutes.idCounts(State.str(o, "goodsList"));
    }

    private static String firstId(JsonObject o) {
        List<String[]> g = goods(o);
        return g.isEmpty() ? "0" : g.get(0)[0];
    }

    /** The user's order named by idLbsOrders, of one of the kinds, else 40004. */
    private static JsonObject order(Request r, String... kinds) {
        String id = r.need("idLbsOrders");
        for (JsonObject o : orders(r)) {
            for (String k : kinds) {
                if (k.equals(State.str(o, "kind")) && id.equals(String.valueOf(id(o)))) {
                    return o;
                }
            }
        }
        throw new Backend.ApiError(MsgCode.MsgCode_40004, "订单不存在");
    }

    /** The user's order named by orderCode, else 40004. */
    private static JsonObject byCode(Request r) {
        String code = r.need("orderCode");
        for (JsonObject o : orders(r)) {
            if (code.equals(State.str(o, "orderCode"))) {
                return o;
            }
        }
        throw new Backend.ApiError(MsgCode.MsgCode_40004, "订单不存在");
    }

    /** The logged-in user's orders, of this run and from before. */
    private static List<JsonObject> orders(Request r) {
        String me = State.str(r.needUser(), "userId");
        List<JsonObject> out = new ArrayList<JsonObject>(r.state().where("orders", "userId", me));
        out.addAll(r.state().where("pastOrders", "userId", me));
        return out;
    }

    /** Sets the order's status, tells the user in a system notice and queues a push that opens the order. */
    private static void change(State state, JsonObject o, String status, String title, String text) {
        o.addProperty("status", status);
        String[] kind = kind(o);
        JsonObject n = new JsonObject();
        n.add("userId", o.get("userId"));
        n.addProperty("title", title);
        n.addProperty("content", text);
        n.addProperty("type", kind[1]);
        n.addProperty("businessId", String.valueOf(id(o)));
        n.addProperty("isRead", "0");
        n.addProperty("image", "");
        n.addProperty("dateCreated", State.now());
        state.add("systemNotices", "idComAppSystemMessage", n);
        JsonObject ext = new JsonObject();
        ext.addProperty("type", Integer.parseInt(kind[2]));
        ext.addProperty("content", String.valueOf(id(o)));
        JsonObject push = new JsonObject();
        push.add("userId", o.get("userId"));
        push.addProperty("title", title);
        push.addProperty("msg", text);
        push.add("ext", ext);
        push.addProperty("sent", false);
        state.add("pushes", "idPush", push);
    }

    /** A notice of a like or comment (beans.MessageBean.Userlist) on a post, from the one who made it. */
    private static JsonObject notice(State state, JsonObject post, JsonObject from, String sendType, String sendContent) {
        JsonObject n = new JsonObject();
        n.add("idClaContent", post.get("idClaContent"));
        n.add("content", post.get("content"));
        String images = State.str(post, "images");
        n.addProperty("image", images == null || images.isEmpty() ? "" : MerchantRoutes.imageUrl(images.split(";")[0]));
        n.add("fromUserId", from.get("userId"));
        n.add("toUserId", post.get("userId"));
        StartRoutes.author(state, n, State.str(from, "userId"));
        n.addProperty("sendType", sendType);
        n.addProperty("sendContent", sendContent);
        n.addProperty("isDel", "0");
        n.addProperty("status", "1");
        return n;
    }
}
