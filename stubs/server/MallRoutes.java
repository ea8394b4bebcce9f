// Stand-in for the app's backend server: the shopping mall (job J18). Its goods (collection
// ecGoods, each with its formats: price and stock), the goods detail, and saveEcOrder, which prices
// an unpaid order from the formats' prices, takes the quantities off their stock and counts them as
// sold.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class MallRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.on("/ec/goods/list", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : r.state().list("ecGoods")) {
                out.add(StartRoutes.pick(g, "idEcGoodsInfo", "name", "image", "price", "discountPrice", "areaInfo", "sallCount"));
            }
            return Backend.list(r.page(out));
        });
        b.on("/ec/goods/goods", r -> {
            JsonObject g = r.state().find("ecGoods", "idEcGoodsInfo", r.need("idGoods"));
            if (g == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            JsonObject data = new JsonObject();
            data.add("goods", StartRoutes.pick(g, "idEcGoodsInfo", "agentId", "telNo", "remark", "format"));
            return data;
        });
        // goodsList "formatId,count;...", name, telNo and address of the receiver, remark (URL-encoded)
        b.on("/lbs/orders/saveEcOrder", r -> {
            JsonObject user = r.needUser();
            JsonObject extra = new JsonObject();
            for (String f : new String[] {"name", "telNo", "address"}) {
                extra.addProperty(f, r.need(f));
            }
            extra.addProperty("remark", URLDecoder.decode(r.param("remark", ""), "UTF-8"));
            BigDecimal money = BigDecimal.ZERO;
            List<String> names = new ArrayList<String>();
            List<Object[]> taken = new ArrayList<Object[]>();
            for (String[] idCount : OrderRoutes.idCounts(r.need("goodsList"))) {
                JsonObject goods = null;
                JsonObject format = null;
                for (JsonObject g : r.state().list("ecGoods")) {
                    for (JsonElement e : g.getAsJsonArray("format")) {
                        if (idCount[0].equals(State.str(e.getAsJsonObject(), "idEcGoodsFormat"))) {
                            goods = g;
                            format = e.getAsJsonObject();
                        }
                    }
                }
                if (format == null) {
                    throw new Backend.ApiError(MsgCode.MsgCode_40004, "商品不存在");
                }
                int count = Integer.parseInt(idCount[1]);
                if (count < 1 || count > format.get("count").getAsInt()) {
                    throw new Backend.ApiError(MsgCode.MsgCode_40002, "商品库存不足");
                }
                money = money.add(new BigDecimal(State.str(format, "price")).multiply(BigDecimal.valueOf(count)));
                names.add(State.str(goods, "name") + "(" + State.str(format, "name") + ")x" + count);
                taken.add(new Object[] {goods, format, count});
            }
            if (names.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001, "没有选择商品");
            }
            for (Object[] t : taken) {
                JsonObject g = (JsonObject) t[0];
                JsonObject format = (JsonObject) t[1];
                int count = (Integer) t[2];
                format.addProperty("count", format.get("count").getAsInt() - count);
                g.addProperty("sallCount", g.get("sallCount").getAsInt() + count);
            }
            extra.addProperty("goodsList", r.param("goodsList"));
            extra.addProperty("agentId", r.param("agentId", "0"));
            return OrderRoutes.unpaid(r.state(), user, "ec", String.join("、", names), money, extra);
        });
    }
}
