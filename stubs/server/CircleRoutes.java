// Stand-in for the app's backend server: the city circle (posts with their pictures, comments,
// likes, reports) and another user's profile. The list of all posts is in StartRoutes.
// Pictures: the app puts the file to Qiniu (QiniuRoutes), then uploadPic records its URL; saveCityCircle
// joins the recorded pictures to the post, whose "images" is "url,resolution;url,resolution".
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class CircleRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.on("/cla/citycircle/myList", r -> posts(r, State.str(r.needUser(), "userId")));
        b.on("/cla/citycircle/friendList", r -> posts(r, r.need("userId")));
        b.on("/cla/citycircle/myCitycircle", r -> {
            JsonObject post = post(r);
            JsonObject item = StartRoutes.circleItem(r.state(), post, r.user());
            for (String f : new String[]{"content", "city", "provice", "town", "images", "dateCreated"}) {
                if (!item.has(f)) {
                    item.addProperty(f, "");
                }
            }
            return Backend.item(item);
        });
        b.on("/cla/citycircle/uploadPic", r -> {
            JsonObject user = r.needUser();
            String picture = r.need("picture");
            String key = URI.create(picture).getPath().replaceFirst("^/", "");
            if (r.state().file(key) == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004, "图片未上传");
            }
            JsonObject p = new JsonObject();
            p.addProperty("userId", State.str(user, "userId"));
            p.addProperty("picture", picture);
            p.addProperty("resolution", r.param("resolution", ""));
            p.addProperty("idClaContent", 0);
            r.state().add("circlePictures", "idClaContentImage", p);
            return Backend.item(StartRoutes.pick(p, "idClaContentImage", "picture"));
        });
        b.on("/cla/citycircle/deletePic", r -> {
            JsonObject p = ownPicture(r, r.need("idClaContentPicture"));
            r.state().list("circlePictures").remove(p);
            return null;
        });
        b.on("/cla/citycircle/saveCityCircle", r -> {
            JsonObject user = r.needUser();
            List<JsonObject> pictures = new ArrayList<JsonObject>();
            for (String id : r.param("idClaContentImages", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    pictures.add(ownPicture(r, id.trim()));
                }
            }
            String content = r.param("content", "");
            if (content.trim().isEmpty() && pictures.isEmpty()) {
                throw new Backend.ApiError(MsgCode.MsgCode_40001, "内容不能为空");
            }
            JsonObject post = new JsonObject();
            post.addProperty("userId", user.get("userId").getAsLong());
            post.addProperty("content", content);
            post.addProperty("provice", r.param("provice", ""));
            post.addProperty("city", r.param("city", ""));
            post.addProperty("town", r.param("town", ""));
            post.addProperty("lng", r.param("lng", ""));
            post.addProperty("lat", r.param("lat", ""));
            post.addProperty("dateCreated", State.now());
            r.state().add("circles", "idClaContent", post);
            StringBuilder images = new StringBuilder();
            for (JsonObject p : pictures) {
                p.addProperty("idClaContent", post.get("idClaContent").getAsLong());
                images.append(images.length() == 0 ? "" : ";").append(State.str(p, "picture"));
                if (!State.blank(p, "resolution")) {
                    images.append(',').append(State.str(p, "resolution"));
                }
            }
            post.addProperty("images", images.toString());
            return Backend.item(StartRoutes.pick(post, "idClaContent"));
        });
        b.on("/cla/citycircle/deleteCityCircle", r -> {
            JsonObject post = post(r);
            if (!State.str(post, "userId").equals(State.str(r.needUser(), "userId"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_50003, "只能删除自己的城市圈");
            }
            String id = State.str(post, "idClaContent");
            r.state().list("circles").remove(post);
            r.state().list("circleLikes").removeAll(r.state().where("circleLikes", "idClaContent", id));
            r.state().list("circleReplies").removeAll(r.state().where("circleReplies", "idClaContent", id));
            r.state().list("circlePictures").removeAll(r.state().where("circlePictures", "idClaContent", id));
            return null;
        });
        b.on("/cla/citycircle/replyReviewsList", r -> {
            String id = State.str(post(r), "idClaContent");
            JsonObject viewer = r.user();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : r.state().where("circleReplies", "idClaContent", id)) {
                out.add(review(r.state(), c, viewer));
            }
            StartRoutes.newestFirst(out, "idClaContentReply");
            return Backend.list(r.page(out));
        });
        b.on("/cla/citycircle/saveReplyReview", r -> {
            JsonObject user = r.needUser();
            JsonObject post = post(r);
            String text = r.need("replyContent");
            JsonObject c = new JsonObject();
            c.addProperty("idClaContent", post.get("idClaContent").getAsLong());
            c.addProperty("userId", user.get("userId").getAsLong());
            c.addProperty("parentId", r.intParam("parentId", 0));
            c.addProperty("parentUserId", r.intParam("parentUserId", 0));
            c.addProperty("replyContent", text);
            c.addProperty("dateCreated", State.now());
            r.state().add("circleReplies", "idClaContentReply", c);
            return Backend.item(StartRoutes.pick(c, "idClaContentReply"));
        });
        b.on("/cla/citycircle/deleteReplyReview", r -> {
            JsonObject c = r.state().find("circleReplies", "idClaContentReply", r.need("idClaContentReply"));
            if (c == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            if (!State.str(c, "userId").equals(State.str(r.needUser(), "userId"))) {
                throw new Backend.ApiError(MsgCode.MsgCode_50003, "只能删除自己的评论");
            }
            r.state().list("circleReplies").remove(c);
            r.state().list("circleReplyLikes").removeAll(r.state().where("circleReplyLikes", "idClaContentReply",
                    State.str(c, "idClaContentReply")));
            return null;
        });
        // type 1: the post (contentId = idClaContent), 2: a comment (contentId = idClaContentReply);
        // status 1: like, 2: take the like back
        b.on("/cla/citycircle/updateCityCircleZan", r -> {
            String userId = State.str(r.needUser(), "userId");
            String type = r.param("type", "1");
            String contentId = r.need("contentId");
            String coll = "1".equals(type) ? "circleLikes" : "circleReplyLikes";
            String field = "1".equals(type) ? "idClaContent" : "idClaContentReply";
            if (r.state().find("1".equals(type) ? "circles" : "circleReplies", field, contentId) == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            JsonObject mine = null;
            for (JsonObject like : r.state().where(coll, field, contentId)) {
                if (userId.equals(State.str(like, "userId"))) {
                    mine = like;
                }
            }
            String status = r.need("status");
            if ("1".equals(status) && mine == null) {
                JsonObject like = new JsonObject();
                like.addProperty(field, Long.parseLong(contentId));
                like.addProperty("userId", Long.parseLong(userId));
                r.state().add(coll, null, like);
            } else if ("2".equals(status) && mine != null) {
                r.state().list(coll).remove(mine);
            } else if (!"1".equals(status) && !"2".equals(status)) {
                throw new Backend.ApiError(MsgCode.MsgCode_40002);
            }
            JsonObject item = new JsonObject();
            item.addProperty("zanCounts", r.state().where(coll, field, contentId).size());
            return Backend.item(item);
        });
        b.on("/cla/citycircle/saveReport", r -> {
            JsonObject user = r.needUser();
            JsonObject post = post(r);
            JsonObject rep = new JsonObject();
            rep.addProperty("idClaContent", post.get("idClaContent").getAsLong());
            rep.addProperty("idClaContentReply", r.intParam("idClaContentReply", 0));
            rep.addProperty("userId", user.get("userId").getAsLong());
            rep.addProperty("reportTag", r.param("reportTag", ""));
            rep.addProperty("content", r.need("content"));
            rep.addProperty("dateCreated", State.now());
            r.state().add("circleReports", "idReport", rep);
            return null;
        });
        b.on("/user/appuser/getOtherUserInfo", r -> {
            JsonObject user = r.state().find("users", "userId", r.need("userId"));
            if (user == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_60001);
            }
            JsonObject data = new JsonObject();
            data.add("appUser", StartRoutes.pick(user, UserRoutes.PROFILE));
            return data;
        });
    }

    /** A page of the posts of one user, newest first. */
    private static JsonObject posts(Request r, String userId) {
        JsonObject viewer = r.user();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : r.state().where("circles", "userId", userId)) {
            out.add(StartRoutes.circleItem(r.state(), c, viewer));
        }
        StartRoutes.newestFirst(out, "idClaContent");
        return Backend.list(r.page(out));
    }

    /** The post of param idClaContent; 40004 when there is none. */
    private static JsonObject post(Request r) {
        JsonObject post = r.state().find("circles", "idClaContent", r.need("idClaContent"));
        if (post == null) {
            throw new Backend.ApiError(MsgCode.MsgCode_40004, "该城市圈已被删除");
        }
        return post;
    }

    /** A picture the session's user uploaded and that no post holds yet. */
    private static JsonObject ownPicture(Request r, String id) {
        JsonObject p = r.state().find("circlePictures", "idClaContentImage", id);
        if (p == null || !State.str(p, "userId").equals(State.str(r.needUser(), "userId"))
                || !"0".equals(State.str(p, "idClaContent"))) {
            throw new Backend.ApiError(MsgCode.MsgCode_40004, "图片不存在");
        }
        return p;
    }

    /** A comment as CityCircleComment.Review reads it, with its author, the answered user and likes. */
    private static JsonObject review(State state, JsonObject c, JsonObject viewer) {
        JsonObject o = StartRoutes.pick(c, "idClaContent", "idClaContentReply", "userId", "parentId", "parentUserId",
                "replyContent", "dateCreated");
        StartRoutes.author(state, o, State.str(c, "userId"));
        JsonObject parent = state.find("users", "userId", State.str(c, "parentUserId"));
        o.addProperty("parentNickName", parent == null ? "" : State.str(parent, "nickName"));
        StartRoutes.likes(o, state.where("circleReplyLikes", "idClaContentReply", State.str(c, "idClaContentReply")), viewer);
        return o;
    }
}
