// Stand-in for the app's backend server: group deal detail, the shop's discount and dishes, the
// orders of a group deal, of dishes and of quick pay (the amount is worked out here from the prices
// held; the order stays unpaid), and the WeChat prepay order of the cashier.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class OrderRoutes implements Backend.Routes {
    private static final String ALIPAY_NOTIFY = "http://api.appserver.example/v1/pay/alipayNotify";
    private static final String WECHAT_NOTIFY = "http://api.appserver.example/v1/pay/wechatNotify";

    @Override
    public void register(Backend b) {
        b.on("/lbs/shop/group", r -> {
            JsonObject group = r.state().find("groups", "idLbsGroupBuyInfo", r.need("groupId"));
            if (group == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "团购不存在");
            }
            JsonObject data = new JsonObject();
            data.add("group", StartRoutes.pick(group, "idLbsGroupBuyInfo", "name", "price", "discountPrice", "images",
                    "lastCount", "overCount", "remark", "dateEffictive", "dateInvalid"));
            return data;
        });
        // the shop's discount (spend overAmount, save saveAmount); zeros when it has none
        b.on("/lbs/shop/shopFavorable", r -> {
            JsonObject shop = MerchantRoutes.shop(r, "idLbsShopInfo");
            JsonObject favor = r.state().find("favorables", "idLbsShopInfo", State.str(shop, "idLbsShopInfo"));
            JsonObject o = favor == null ? new JsonObject()
                    : StartRoutes.pick(favor, "idLbsShopFavorableInfo", "name", "overAmount", "saveAmount");
            o.addProperty("idLbsShopInfo", Integer.parseInt(State.str(shop, "idLbsShopInfo")));
            o.add("shopName", shop.get("shopName"));
            if (favor == null) {
                o.addProperty("overAmount", 0);
                o.addProperty("saveAmount", 0);
            }
            return Backend.item(o);
        });
        // the dishes of a shop (FoodListBean.FoodCard), grouped by their category
        b.on("/lbs/shop/shopFoodList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : r.state().where("foods", "shopId", State.str(MerchantRoutes.shop(r, "shopId"), "idLbsShopInfo"))) {
                JsonObject o = StartRoutes.pick(f, "idLbsFoodInfo", "foodName", "foodDesc", "price", "discountPrice",
                        "sellCount", "idClassInfoDefine", "classInfoName");
                o.addProperty("foodPicUrl", MerchantRoutes.imageUrl(State.str(f, "foodPicUrl")));
                out.add(o);
            }
            StartRoutes.byNumber(out, "idClassInfoDefine", false);
            return Backend.list(r.page(out));
        });
        // goodsList "id,count;id,count;" of the shop's group deals or dishes
        b.on("/lbs/orders/saveGroupOrder", r -> order(r, "group", "groups", "idLbsGroupBuyInfo", "name"));
        b.on("/lbs/orders/saveLbsOrder", r -> order(r, "dishes", "foods", "idLbsFoodInfo", "foodName"));
        // tradeMoney: the amount to pay after the shop's discount, as the app worked it out
        b.on("/lbs/orders/saveQuickPayOrder", r -> {
            JsonObject user = r.needUser();
            JsonObject shop = MerchantRoutes.shop(r, "shopId");
            if (!"1".equals(State.str(shop, "isQuickPay"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "该商家不支持快速买单");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(r.need("tradeMoney"));
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0 || money.scale() > 2) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "金额不正确");
            }
            return save(r, user, shop, "quickPay", State.str(shop, "shopName") + "-快速买单", money, "");
        });
        // the cashier's WeChat Pay: a prepay order for an unpaid order of the user
        b.on("/wechat/newOrder", r -> {
            JsonObject user = r.needUser();
            JsonObject order = r.state().find("orders", "orderCode", r.need("orderCode"));
            if (order == null || !State.str(order, "userId").equals(State.str(user, "userId"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "订单不存在");
            }
            if (!"0".equals(State.str(order, "payStatus"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "订单已支付");
            }
            String prepayId = "wx" + r.state().nextId();
            order.addProperty("prepayId", prepayId);
            JsonObject data = new JsonObject();
            data.addProperty("prepayid", prepayId);
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            return data;
        });
    }

    /** A price as charged: the discount price when there is one, else the price. */
    static BigDecimal unitPrice(JsonObject item) {
        return new BigDecimal(State.blank(item, "discountPrice") ? State.str(item, "price") : State.str(item, "discountPrice"));
    }

    private static Object order(Request r, String kind, String collection, String idField, String nameField) throws Exception {
        JsonObject user = r.needUser();
        JsonObject shop = MerchantRoutes.shop(r, "shopId");
        BigDecimal money = BigDecimal.ZERO;
        List<String> names = new ArrayList<String>();
        for (String[] idCount : idCounts(r.need("goodsList"))) {
            JsonObject item = r.state().find(collection, idField, idCount[0]);
            if (item == null || !State.str(shop, "idLbsShopInfo").equals(State.str(item, "shopId"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "商品不存在");
            }
            int count = Integer.parseInt(idCount[1]);
            if (count < 1 || (item.has("overCount") && count > item.get("overCount").getAsInt())) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "商品数量不正确");
            }
            money = money.add(unitPrice(item).multiply(BigDecimal.valueOf(count)));
            names.add(State.str(item, nameField) + "x" + count);
        }
        if (names.isEmpty()) {
            throw new Backend.ApiError(MsgCode.MsgCode_40001, "没有选择商品");
        }
        return save(r, user, shop, kind, String.join("、", names), money, MerchantRoutes.text(r, "remark"));
    }

    /** A goodsList "id,count;id,count;" as {id, count} pairs (count "0" where none is given). */
    static List<String[]> idCounts(String goodsList) {
        List<String[]> out = new ArrayList<String[]>();
        for (String line : goodsList.split(";")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] idCount = line.split(",");
            out.add(new String[] {idCount[0].trim(), idCount.length > 1 ? idCount[1].trim() : "0"});
        }
        return out;
    }

    /** Keeps the order unpaid and answers it as ResponseOrderBean.ResponseBean. */
    private static JsonObject save(Request r, JsonObject user, JsonObject shop, String kind, String name,
                                   BigDecimal money, String remark) {
        JsonObject extra = new JsonObject();
        extra.add("shopId", shop.get("idLbsShopInfo"));
        extra.addProperty("goodsList", r.param("goodsList", ""));
        extra.addProperty("remark", remark);
        return unpaid(r.state(), user, kind, name, money, extra);
    }

    /**
     * Keeps an unpaid order of the user in "orders" (which the cashier's WeChat prepay reads) and
     * answers it as ResponseOrderBean.ResponseBean. kind: group, dishes, quickPay, recharge or ec;
     * extra: the fields of the kind's own.
     */
    static JsonObject unpaid(State state, JsonObject user, String kind, String name, BigDecimal money, JsonObject extra) {
        JsonObject o = extra;
        o.addProperty("orderCode", "LBS" + state.nextId());
        o.addProperty("orderName", name);
        o.addProperty("tradeMoney", money.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("alipayCallback", ALIPAY_NOTIFY);
        o.addProperty("wechatCallback", WECHAT_NOTIFY);
        o.addProperty("kind", kind);
        o.add("userId", user.get("userId"));
        o.addProperty("payStatus", "0");
        o.addProperty("dateCreated", State.now());
        state.add("orders", null, o);
        return StartRoutes.pick(o, "orderCode", "orderName", "tradeMoney", "alipayCallback", "wechatCallback");
    }
}
