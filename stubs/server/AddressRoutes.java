// Stand-in for the app's backend server: delivery addresses (job J19). Each user's addresses, at
// most one of them the default; updateMyAddress edits (transType 1), deletes (2), adds (3) or sets
// the default (4).
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class AddressRoutes implements Backend.Routes {
    static final String[] FIELDS = {"province", "city", "county", "address", "name", "telNo"};

    @Override
    public void register(Backend b) {
        // the default first, then the newest
        b.on("/user/appuser/getMyAddressList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : mine(r)) {
                JsonObject item = StartRoutes.pick(a, FIELDS);
                item.add("idComAppUserAddress", a.get("idComAppUserAddress"));
                item.add("isDefault", a.get("isDefault"));
                out.add("1".equals(State.str(a, "isDefault")) ? 0 : out.size(), item);
            }
            return Backend.list(r.page(out));
        });
        b.on("/user/appuser/updateMyAddress", r -> {
            List<JsonObject> mine = mine(r);
            String transType = r.need("transType");
            JsonObject a = null;
            if (!"3".equals(transType)) {
                for (JsonObject m : mine) {
                    if (r.need("idComAppUserAddress").equals(State.str(m, "idComAppUserAddress"))) {
                        a = m;
                    }
                }
                if (a == null) {
                    throw new Backend.ApiError(MsgCode.MsgCode_40004);
                }
            }
            switch (transType) {
                case "3":
                    a = new JsonObject();
                    a.add("userId", r.needUser().get("userId"));
                    a.addProperty("isDefault", mine.isEmpty() ? "1" : "0");
                    fill(r, a);
                    r.state().add("addresses", "idComAppUserAddress", a);
                    break;
                case "1":
                    fill(r, a);
                    break;
                case "2":
                    r.state().list("addresses").remove(a);
                    break;
                case "4":
                    for (JsonObject m : mine) {
                        m.addProperty("isDefault", m == a ? "1" : "0");
                    }
                    break;
                default:
                    throw new Backend.ApiError(MsgCode.MsgCode_40002);
            }
            JsonObject item = new JsonObject();
            item.addProperty("transType", transType);
            item.add("idComAppUserAddress", a.get("idComAppUserAddress"));
            return Backend.item(item);
        });
    }

    private static List<JsonObject> mine(Request r) {
        return r.state().where("addresses", "userId", State.str(r.needUser(), "userId"));
    }

    /** Name, a mobile number and the four parts of the place (sent URL-encoded) are all needed. */
    private static void fill(Request r, JsonObject a) throws Exception {
        if (!r.need("telNo").matches("1[3-9]\\d{9}")) {
            throw new Backend.ApiError(MsgCode.MsgCode_40002, "请输入正确手机号码");
        }
        for (String f : FIELDS) {
            a.addProperty(f, URLDecoder.decode(r.need(f), "UTF-8"));
        }
    }
}
