// Stand-in for the app's backend server: users (SMS code, binding a phone, registering, login,
// logout, profile, passwords). SMS codes are not sent anywhere: they are logged and kept in
// collection "smsCodes".
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

public final class UserRoutes implements Backend.Routes {
    private static final long CODE_RESEND_MS = 60 * 1000;
    private static final long CODE_VALID_MS = 10 * 60 * 1000;
    static final String[] PROFILE = {"nickName", "signature", "sex", "telNo", "photoUrl", "address"};
    private final Random random = new Random();

    @Override
    public void register(Backend b) {
        // transType 0: register or bind a phone, 1: find (reset) a password
        b.on("/user/appuser/sendRgcode", r -> {
            String telNo = phone(r);
            String transType = r.param("transType", "0");
            if ("1".equals(transType) && r.state().find("users", "telNo", telNo) == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_60001);
            }
            long now = System.currentTimeMillis();
            for (JsonObject c : r.state().where("smsCodes", "telNo", telNo)) {
                if (transType.equals(State.str(c, "transType")) && !c.get("used").getAsBoolean()
                        && now - c.get("time").getAsLong() < CODE_RESEND_MS) {
                    throw new Backend.ApiError(MsgCode.MsgCode_60006);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("codeSessionId", "cs" + r.state().nextId());
            c.addProperty("telNo", telNo);
            c.addProperty("transType", transType);
            c.addProperty("rgCode", String.format("%06d", random.nextInt(1000000)));
            c.addProperty("time", now);
            c.addProperty("used", false);
            r.state().add("smsCodes", null, c);
            System.out.println("[server] SMS to " + telNo + ": code " + State.str(c, "rgCode")
                    + " (codeSessionId " + State.str(c, "codeSessionId") + ")");
            return Backend.item(StartRoutes.pick(c, "codeSessionId"));
        });
        // thirdType 04: phone and password; 01 WeChat, 02 Weibo: thirdToken is the account's token
        b.on("/user/appuser/bingUserMobie", r -> {
            String telNo = phone(r);
            String thirdType = r.param("thirdType", "04");
            JsonObject user = r.state().find("users", "telNo", telNo);
            if (user != null && "04".equals(thirdType) && !State.blank(user, "nickName")) {
                throw new Backend.ApiError(MsgCode.MsgCode_50001, "该手机号已注册");
            }
            checkCode(r, telNo, "0");
            if (user == null) {
                user = new JsonObject();
                for (String f : PROFILE) {
                    user.addProperty(f, "");
                }
                user.addProperty("telNo", telNo);
                user.addProperty("sex", "1");
                user.addProperty("dateCreated", State.now());
                r.state().add("users", "userId", user);
            }
            if (!r.param("password", "").isEmpty()) {
                user.addProperty("password", r.param("password"));
            }
            if (!"04".equals(thirdType)) {
                user.addProperty("thirdType", thirdType);
                user.addProperty("thirdToken", r.param("thirdToken", ""));
            }
            user.addProperty("districtAreaCode", r.param("districtAreaCode", ""));
            user.addProperty("verified", true);
            return Backend.item(StartRoutes.pick(user, "userId", "telNo"));
        });
        // completes the profile of a phone that bingUserMobie has just verified, and logs in
        b.on("/user/appuser/register", r -> {
            JsonObject user = r.state().find("users", "telNo", phone(r));
            if (user == null || !user.has("verified")) {
                throw new Backend.ApiError(MsgCode.MsgCode_60005);
            }
            user.addProperty("nickName", r.need("nickName"));
            user.remove("verified");
            user.addProperty("photoUrl", r.param("photo", ""));
            user.addProperty("sex", r.param("sex", "1"));
            return Backend.item(login(r.state(), user));
        });
        // telNo and password, or thirdType and thirdToken of a bound account
        b.on("/user/appuser/login", r -> {
            JsonObject user;
            if (r.param("password", "").isEmpty() && !r.param("thirdToken", "").isEmpty()) {
                user = r.state().find("users", "thirdToken", r.param("thirdToken"));
                if (user == null || !r.param("thirdType", "").equals(State.str(user, "thirdType"))
                        || State.blank(user, "nickName")) {
                    throw new Backend.ApiError(MsgCode.MsgCode_60001);
                }
            } else {
                user = r.state().find("users", "telNo", r.need("telNo"));
                String password = r.need("password");
                if (user == null) {
                    throw new Backend.ApiError(MsgCode.MsgCode_60001);
                }
                if (!password.equals(State.str(user, "password"))) {
                    throw new Backend.ApiError(MsgCode.MsgCode_60003, "手机号或密码错误");
                }
            }
            return Backend.item(login(r.state(), user));
        });
        b.on("/user/appuser/findPassword", r -> {
            String telNo = phone(r);
            JsonObject user = r.state().find("users", "telNo", telNo);
            if (user == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_60001);
            }
            String password = r.need("password");
            checkCode(r, telNo, "1");
            user.addProperty("password", password);
            return null;
        });
        b.on("/user/appuser/loginOut", r -> {
            r.needUser();
            Iterator<JsonObject> it = r.state().list("sessions").iterator();
            while (it.hasNext()) {
                if (r.param("sessionId").equals(State.str(it.next(), "sessionId"))) {
                    it.remove();
                }
            }
            return null;
        });
        b.on("/user/appuser/getUserInfo", r -> {
            JsonObject data = new JsonObject();
            data.add("appUser", StartRoutes.pick(r.needUser(), PROFILE));
            return data;
        });
        // one field per request: modifyInfo names it, modifyValue holds the value
        b.on("/user/appuser/updateUserInfo", r -> {
            JsonObject user = r.needUser();
            String field = r.need("modifyInfo");
            if (field.equals("telNo") || !Arrays.asList(PROFILE).contains(field)) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, MsgCode.getMsgInfo(MsgCode.MsgCode_40002) + ": " + field);
            }
            user.addProperty(field, r.param("modifyValue", ""));
            return null;
        });
        b.on("/user/appuser/updatePassword", r -> {
            JsonObject user = r.needUser();
            if (!r.need("oldpassword").equals(State.str(user, "password"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_60003, "原密码错误");
            }
            user.addProperty("password", r.need("newpassword"));
            return null;
        });
        b.on("/user/appuser/getUserAgree", r -> StartRoutes.page(r, "agree"));
    }

    /** Opens a session: the login answer's item, with what UserInfoPreference.saveInfo keeps. */
    static JsonObject login(State state, JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("userId", State.str(user, "userId"));
        session.addProperty("dateCreated", State.now());
        state.add("sessions", null, session);
        JsonObject item = StartRoutes.pick(user, PROFILE);
        item.add("userId", user.get("userId"));
        item.addProperty("sessionId", State.str(session, "sessionId"));
        for (JsonObject a : state.where("addresses", "userId", State.str(user, "userId"))) {
            if ("1".equals(State.str(a, "isDefault"))) {
                item.addProperty("defAddress", State.str(a, "province") + State.str(a, "city")
                        + State.str(a, "county") + State.str(a, "address"));
                item.addProperty("defAddressName", State.str(a, "name"));
                item.addProperty("defAddressTelNo", State.str(a, "telNo"));
            }
        }
        return item;
    }

    private static String phone(Request r) {
        String telNo = r.need("telNo");
        if (!telNo.matches("1\\d{10}")) {
            throw new Backend.ApiError(MsgCode.MsgCode_40002, "请输入正确手机号码");
        }
        return telNo;
    }

    /** Checks codeSessionId and rgCode against an unused code sent to telNo for transType, and uses it up. */
    private static void checkCode(Request r, String telNo, String transType) {
        JsonObject c = r.state().find("smsCodes", "codeSessionId", r.param("codeSessionId", ""));
        if (c == null) {
            throw new Backend.ApiError(MsgCode.MsgCode_60005);
        }
        if (!telNo.equals(State.str(c, "telNo")) || !transType.equals(State.str(c, "transType"))
                || !r.need("rgCode").equals(State.str(c, "rgCode"))) {
            throw new Backend.ApiError(MsgCode.MsgCode_60003);
        }
        if (c.get("used").getAsBoolean() || System.currentTimeMillis() - c.get("time").getAsLong() > CODE_VALID_MS) {
            throw new Backend.ApiError(MsgCode.MsgCode_60004);
        }
        c.addProperty("used", true);
    }
}
