// Stand-in for the app's backend server: top-ups (job J12). The products of phone credit (ctype 4),
// data (ctype 5) and QQ coins (ctype 6) by operator, and saveRechargeOrder, which prices an unpaid
// order from the product.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class RechargeRoutes implements Backend.Routes {
    @Override
    public void register(Backend b) {
        // ctype, and operatorType (1 mobile, 2 unicom, 3 telecom) for phone and data
        b.on("/recharge/getAllRechargeInfo", r -> {
            String operator = r.param("operatorType", "");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject p : r.state().where("rechargeProducts", "ctype", r.need("ctype"))) {
                if (operator.isEmpty() || operator.equals(State.str(p, "operatorType"))) {
                    out.add(StartRoutes.pick(p, "ctype", "idComRechargeInfo", "operatorName", "productCode",
                            "productName", "userPrice"));
                }
            }
            return Backend.list(out);
        });
        // idComRechargeInfo, account: a mobile number (phone, data) or a QQ number
        b.on("/lbs/orders/saveRechargeOrder", r -> {
            JsonObject user = r.needUser();
            JsonObject p = r.state().find("rechargeProducts", "idComRechargeInfo", r.need("idComRechargeInfo"));
            if (p == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            String account = r.need("account");
            boolean qq = "6".equals(State.str(p, "ctype"));
            if (!account.matches(qq ? "[1-9]\\d{4,10}" : "1[3-9]\\d{9}")) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, qq ? "请输入正确QQ号码" : "请输入正确手机号码");
            }
            JsonObject extra = StartRoutes.pick(p, "idComRechargeInfo", "ctype", "operatorName", "productName", "userPrice");
            extra.addProperty("accountNo", account);
            return OrderRoutes.unpaid(r.state(), user, "recharge", State.str(p, "operatorName") + State.str(p, "productName"),
                    new BigDecimal(State.str(p, "userPrice")), extra);
        });
    }
}
