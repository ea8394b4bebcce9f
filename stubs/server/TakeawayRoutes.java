// Stand-in for the app's backend server: the takeaway version's interface (com.raltedex InterfaceServerTest).
// Every request is one GET of /mapi/index.php whose param reg is the request's JSON in Base64 (t=JSON);
// ctl and act in it name the call. The answer is that version's plain JSON {status, info, ...}, not the
// envelope of the other paths. Data: the seed's dcMerchants, dcFoods, dcPayments, dcUsers, dcConsignees;
// made as the calls run: dcSmsCodes, dcOrders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

public final class TakeawayRoutes implements Backend.Routes {

    private final Random random = new Random();

    @Override
    public void register(Backend b) {
        b.on("/mapi/index.php", r -> {
            JsonObject q = JsonParser.parseString(new String(Base64.getDecoder().decode(r.need("reg")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String call = State.str(q, "ctl") + "/" + (q.has("act") ? State.str(q, "act") : "index");
            JsonObject out;
            switch (call) {
                case "dc_search/do_search": out = search(r.state(), q); break;
                case "sms/send_sms_code": out = sendCode(r.state(), q); break;
                case "zhuce_mobile/mobile_verify": out = verify(r.state(), q); break;
                case "zhuce_mobile/mobile_zhuce": out = register(r.state(), q); break;
                case "uc_account/unbind_mobile": out = unbind(r.state(), q); break;
                case "dcorder/cart": out = cart(r.state(), q); break;
                case "dcorder/make_order": out = makeOrder(r.state(), q); break;
                case "dcorder/order_done": out = orderDone(r.state(), q); break;
                default: out = answer(0, "没有这个接口：" + call);
            }
            return Backend.Raw.json(200, out);
        });
    }

    private static JsonObject answer(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    private static String money(double v) {
        return String.format("\u00A5%.2f", v);
    }

    // keyword in a merchant's or a food's name: merchants first, then foods with their merchant
    private static JsonObject search(State s, JsonObject q) {
        String keyword = State.str(q, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return answer(0, "请输入关键字");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : s.list("dcMerchants")) {
            if (State.str(m, "name").contains(keyword)) {
                list.add(row("商家", m, "起送价" + money(m.get("start_price").getAsDouble()) + " 配送费"
                        + money(m.get("delivery_price").getAsDouble())));
            }
        }
        for (JsonObject f : s.list("dcFoods")) {
            if (State.str(f, "name").contains(keyword)) {
                JsonObject m = s.find("dcMerchants", "id", State.str(f, "lid"));
                list.add(row("菜品", f, State.str(m, "name") + " " + money(f.get("price").getAsDouble())));
            }
        }
        JsonObject o = answer(1, list.size() == 0 ? "没有找到" + keyword : "");
        o.add("list", list);
        return o;
    }

    private static JsonObject row(String type, JsonObject item, String info) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.add("id", item.get("id"));
        c.add("name", item.get("name"));
        c.addProperty("info", info);
        return c;
    }

    // type 1: a code to register a new number; type 0: a code to unbind a number already bound
    private JsonObject sendCode(State s, JsonObject q) {
        String mobile = State.str(q, "mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return answer(0, "手机号格式不对");
        }
        boolean taken = s.find("dcUsers", "user_mobile", mobile) != null;
        if ("1".equals(State.str(q, "type")) && taken) {
            return answer(0, "手机号已被占用");
        }
        if ("0".equals(State.str(q, "type")) && !taken) {
            return answer(0, "该手机号没有绑定");
        }
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        c.addProperty("verified", false);
        s.list("dcSmsCodes").removeAll(s.where("dcSmsCodes", "mobile", mobile));
        s.add("dcSmsCodes", null, c);
        System.out.println("[server] SMS to " + mobile + ": code " + State.str(c, "code"));
        JsonObject o = answer(1, "验证码已发送");
        o.addProperty("lesstime", 60);
        return o;
    }

    private static JsonObject code(State s, JsonObject q, String mobileField) {
        JsonObject c = s.find("dcSmsCodes", "mobile", State.str(q, mobileField));
        return c != null && State.str(c, "code").equals(State.str(q, "sms_verify")) ? c : null;
    }

    private static JsonObject verify(State s, JsonObject q) {
        JsonObject c = code(s, q, "user_mobile");
        if (c == null) {
            return answer(0, "验证码错误");
        }
        c.addProperty("verified", true);
        return answer(1, "");
    }

    private static JsonObject register(State s, JsonObject q) {
        String mobile = State.str(q, "user_mobile");
        JsonObject c = s.find("dcSmsCodes", "mobile", mobile);
        if (c == null || !c.get("verified").getAsBoolean()) {
            return answer(0, "请先验证手机号");
        }
        if (s.find("dcUsers", "user_mobile", mobile) != null) {
            return answer(0, "手机号已被占用");
        }
        String pwd = State.str(q, "user_paw");
        if (pwd == null || pwd.isEmpty()) {
            return answer(0, "请输入密码");
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_name", mobile);
        u.addProperty("user_pwd", pwd);
        u.addProperty("user_mobile", mobile);
        u.addProperty("mobile_bangding", "1");
        s.add("dcUsers", "id", u);
        s.list("dcSmsCodes").remove(c);
        JsonObject o = answer(1, "注册成功");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject user(State s, JsonObject q) {
        JsonObject u = s.find("dcUsers", "user_name", State.str(q, "email"));
        return u != null && State.str(u, "user_pwd").equals(State.str(q, "pwd")) ? u : null;
    }

    private static JsonObject unbind(State s, JsonObject q) {
        JsonObject u = user(s, q);
        if (u == null) {
            return answer(0, "请先登录");
        }
        if (!State.str(q, "mobile").equals(State.str(u, "user_mobile")) || code(s, q, "mobile") == null) {
            return answer(0, "验证码错误");
        }
        u.addProperty("mobile_bangding", "0");
        return answer(1, "");
    }

    // the cart's foods (menu_num: food id -> count) of merchant lid priced from the seed
    private static JsonObject cart(State s, JsonObject q) {
        JsonObject m = s.find("dcMerchants", "id", State.str(q, "lid"));
        if (m == null) {
            return answer(0, "商家不存在");
        }
        JsonArray foods = new JsonArray();
        double total = 0;
        if (q.has("menu_num")) {
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("menu_num").entrySet()) {
                JsonObject f = s.find("dcFoods", "id", e.getKey());
                if (f == null || !State.str(f, "lid").equals(State.str(m, "id")) || e.getValue().getAsInt() < 1) {
                    return answer(0, "购物车里的菜已下架");
                }
                JsonObject row = f.deepCopy();
                row.addProperty("number", e.getValue().getAsInt());
                foods.add(row);
                total += f.get("price").getAsDouble() * e.getValue().getAsInt();
            }
        }
        double delivery = m.get("delivery_price").getAsDouble();
        double promote = total >= m.get("promote_full").getAsDouble() ? m.get("promote_minus").getAsDouble() : 0;
        JsonObject buy = new JsonObject();
        buy.addProperty("total_price", total);
        buy.addProperty("delivery_price", delivery);
        buy.addProperty("promote_amount", promote);
        buy.addProperty("pay_price", total + delivery - promote);
        JsonObject o = answer(1, total < m.get("start_price").getAsDouble()
                ? "未达到起送价" + money(m.get("start_price").getAsDouble()) : "");
        o.add("buy_total", buy);
        o.add("cart_list", foods);
        JsonArray payments = new JsonArray();
        for (JsonObject p : s.list("dcPayments")) {
            payments.add(StartRoutes.pick(p, "id", "name"));
        }
        o.add("payment_list", payments);
        JsonArray times = new JsonArray();
        times.add("立即送出");
        times.add("一小时后送达");
        o.add("delivery_time", times);
        JsonObject u = user(s, q);
        JsonObject consignee = u == null ? null : s.find("dcConsignees", "user_id", State.str(u, "id"));
        if (consignee != null) {
            o.add("consignee_info", consignee);
        }
        return o;
    }

    private static JsonObject makeOrder(State s, JsonObject q) {
        JsonObject cart = cart(s, q);
        if (cart.get("status").getAsInt() != 1) {
            return cart;
        }
        if (cart.getAsJsonArray("cart_list").size() == 0) {
            return answer(0, "购物车为空");
        }
        JsonObject payment = s.find("dcPayments", "id", State.str(q, "payment_id"));
        if (payment == null) {
            return answer(0, "请选择支付方式");
        }
        JsonObject m = s.find("dcMerchants", "id", State.str(q, "lid"));
        double pay = cart.getAsJsonObject("buy_total").get("pay_price").getAsDouble();
        JsonObject order = new JsonObject();
        order.addProperty("lid", State.str(q, "lid"));
        order.addProperty("pay_price", pay);
        order.addProperty("payment_method", payment.get("cash").getAsInt());
        order.addProperty("consignee", State.str(q, "consignee"));
        order.addProperty("mobile", State.str(q, "mobile"));
        order.addProperty("order_delivery_time", State.str(q, "order_delivery_time"));
        order.addProperty("dc_comment", State.str(q, "dc_comment"));
        order.addProperty("name", State.str(m, "name") + "外卖");
        order.addProperty("done", false);
        s.add("dcOrders", "order_id", order);
        JsonObject o = answer(1, "下单成功");
        o.add("order_id", order.get("order_id"));
        o.add("payment_method", order.get("payment_method"));
        payInfo(o, order);
        return o;
    }

    private static void payInfo(JsonObject o, JsonObject order) {
        JsonObject pay = new JsonObject();
        pay.addProperty("orderCode", "DC" + State.str(order, "order_id"));
        pay.add("orderName", order.get("name"));
        pay.add("tradeMoney", order.get("pay_price"));
        o.add("pay_price", order.get("pay_price"));
        o.add("pay", pay);
    }

    // a cash-on-delivery order is done at once; is_return 1 when it was already done
    private static JsonObject orderDone(State s, JsonObject q) {
        JsonObject order = s.find("dcOrders", "order_id", State.str(q, "id"));
        if (order == null) {
            JsonObject o = answer(0, "订单不存在");
            o.addProperty("is_return", 1);
            return o;
        }
        if (order.get("done").getAsBoolean()) {
            JsonObject o = answer(0, "订单已提交");
            o.addProperty("is_return", 1);
            return o;
        }
        order.addProperty("done", true);
        JsonObject o = answer(1, "");
        payInfo(o, order);
        return o;
    }
}
