// Stand-in for the app's backend server: the merchant page (shop detail, recommended dishes, group
// deals, reviews), writing a review with photos (the photo records of /lbs/image), and reports of a
// shop or a goods item.
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MerchantRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.on("/lbs/shop/shopInfo", r -> Backend.item(shopDetail(r.state(), shop(r, "idLbsShopInfo"))));
        // the shop's dishes marked as recommended, as ShopDetailsBean.FoodBean
        b.on("/lbs/shop/shopRecommend", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : r.state().where("foods", "shopId", State.str(shop(r, "idLbsShopInfo"), "idLbsShopInfo"))) {
                if ("1".equals(State.str(f, "isRecommend"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", f.get("idLbsFoodInfo"));
                    o.add("title", f.get("foodName"));
                    o.addProperty("price", OrderRoutes.unitPrice(f).toPlainString());
                    o.addProperty("unit", "份");
                    o.addProperty("picUrl", imageUrl(State.str(f, "foodPicUrl")));
                    out.add(o);
                }
            }
            return Backend.list(r.page(out));
        });
        b.on("/lbs/shop/groupList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : r.state().where("groups", "shopId", State.str(shop(r, "shopId"), "idLbsShopInfo"))) {
                out.add(StartRoutes.pick(g, "idLbsGroupBuyInfo", "name", "price", "discountPrice", "images", "lastCount"));
            }
            return Backend.list(out);
        });
        // newest first; picUrl: the review's photos joined with ";"
        b.on("/lbs/shop/shopReviews", r -> {
            List<JsonObject> reviews = r.state().where("reviews", "shopId", State.str(shop(r, "idLbsShopInfo"), "idLbsShopInfo"));
            StartRoutes.newestFirst(reviews, "idClientComment");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject v : r.page(reviews)) {
                JsonObject o = StartRoutes.pick(v, "idClientComment", "comment", "stars", "dateCreated");
                StartRoutes.author(r.state(), o, State.str(v, "userId"));
                List<String> pics = new ArrayList<String>();
                for (String id : State.str(v, "imageIds").split(",")) {
                    JsonObject image = r.state().find("lbsImages", "idClaContentImage", id);
                    if (image != null) {
                        pics.add(State.str(image, "picture"));
                    }
                }
                o.addProperty("picUrl", String.join(";", pics));
                out.add(o);
            }
            return Backend.list(out);
        });
        // comment (URL-encoded once more, line breaks as <br>) must not be empty; stars 1 to 5;
        // imageIds "12,34," of photos saved through /lbs/image/save
        b.on("/lbs/shop/saveReview", r -> {
            JsonObject user = r.needUser();
            JsonObject shop = shop(r, "shopId");
            String comment = text(r, "comment");
            if (comment.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001, "评价内容不能为空");
            }
            double stars;
            try {
                stars = Double.parseDouble(r.need("stars"));
            } catch (NumberFormatException e) {
                stars = 0;
            }
            if (stars < 1 || stars > 5) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002, "评分应为1到5星");
            }
            List<String> imageIds = new ArrayList<String>();
            for (String id : r.param("imageIds", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    if (r.state().find("lbsImages", "idClaContentImage", id.trim()) == null) {
                        throw new Backend.ApiError(MsgCode.MsgCode_40004, "图片不存在");
                    }
                    imageIds.add(id.trim());
                }
            }
            JsonObject v = new JsonObject();
            v.add("shopId", shop.get("idLbsShopInfo"));
            v.add("userId", user.get("userId"));
            v.addProperty("comment", comment);
            v.addProperty("stars", stars);
            v.addProperty("tag", text(r, "tag"));
            v.addProperty("imageIds", String.join(",", imageIds));
            v.addProperty("dateCreated", State.now());
            r.state().add("reviews", "idClientComment", v);
            return null;
        });
        // a photo already put to Qiniu: its URL and "width*height"
        b.on("/lbs/image/save", r -> {
            JsonObject image = new JsonObject();
            image.addProperty("picture", r.need("picture"));
            image.addProperty("resolution", r.param("resolution", ""));
            JsonObject user = r.user();
            if (user != null) {
                image.add("userId", user.get("userId"));
            }
            r.state().add("lbsImages", "idClaContentImage", image);
            return Backend.item(StartRoutes.pick(image, "idClaContentImage", "picture"));
        });
        b.on("/lbs/image/del", r -> {
            String id = r.need("idClaContentImage");
            for (Iterator<JsonObject> it = r.state().list("lbsImages").iterator(); it.hasNext(); ) {
                if (id.equals(State.str(it.next(), "idClaContentImage"))) {
                    it.remove();
                    return null;
                }
            }
            throw new Backend.ApiError(MsgCode.MsgCode_40004);
        });
        b.on("/lbs/shop/saveReport", r -> report(r, "shop", State.str(shop(r, "shopId"), "idLbsShopInfo")));
        b.on("/ec/goods/saveReport", r -> report(r, "goods", r.need("idGoods")));
    }

    /** The shop named by the param, else 40004. */
    static JsonObject shop(Request r, String param) {
        JsonObject shop = r.state().find("shops", "idLbsShopInfo", r.need(param));
        if (shop == null) {
            throw new Backend.ApiError(MsgCode.MsgCode_40004, "商家不存在");
        }
        return shop;
    }

    /** A shop as ShopDetailsBean.ShopDetail reads it; the flags come from its dishes, reviews and group deals. */
    private static JsonObject shopDetail(State state, JsonObject s) {
        String id = State.str(s, "idLbsShopInfo");
        JsonObject o = StartRoutes.pick(s, "shopName", "shopPic", "province", "city", "county", "address", "shopDesc");
        o.addProperty("idLbsShopInfo", Integer.parseInt(id));
        o.add("shopTelNo", s.get("telNo"));
        o.addProperty("longitude", s.get("lng").getAsDouble());
        o.addProperty("latitude", s.get("lat").getAsDouble());
        o.addProperty("town", "");
        o.addProperty("hours", State.str(s, "timeStartBussiness") + "-" + State.str(s, "timeEndBussiness"));
        o.addProperty("stars", s.get("stars").getAsDouble());
        JsonObject favor = state.find("favorables", "idLbsShopInfo", id);
        o.addProperty("discountRule", favor == null ? "" : State.str(favor, "name"));
        boolean recommend = false;
        for (JsonObject f : state.where("foods", "shopId", id)) {
            recommend |= "1".equals(State.str(f, "isRecommend"));
        }
        o.addProperty("havRecommend", recommend ? 1 : 0);
        o.addProperty("havReview", state.where("reviews", "shopId", id).isEmpty() ? 0 : 1);
        o.addProperty("havGroup", state.where("groups", "shopId", id).isEmpty() ? 0 : 1);
        o.addProperty("isQuickPay", Integer.parseInt(State.str(s, "isQuickPay")));
        o.add("idClassInfoDefine", s.get("idClassInfoDefine"));
        o.add("classInfoName", s.get("smallType"));
        return o;
    }

    /** comment must not be empty; tag is the chosen reason. */
    private static Object report(Request r, String kind, String target) throws Exception {
        JsonObject user = r.needUser();
        String comment = text(r, "comment");
        if (comment.isEmpty()) {
            throw new Backend.ApiError(MsgCode.MsgCode_40001, "举报内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("target", target);
        o.add("userId", user.get("userId"));
        o.addProperty("tag", text(r, "tag"));
        o.addProperty("comment", comment);
        o.addProperty("dateCreated", State.now());
        r.state().add("reports", "idReport", o);
        return null;
    }

    /** A text param that the app URL-encodes once more before the form encoding. */
    static String text(Request r, String name) throws Exception {
        return URLDecoder.decode(r.param(name, ""), "UTF-8").trim();
    }

    /** Full URL of an image key (keys of the seed and of uploads; full URLs pass). */
    static String imageUrl(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : StartRoutes.IMAGE_URL + key;
    }
}
