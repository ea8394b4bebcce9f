// Stand-in for the app's backend server: the news article (the news lists and types are in StartRoutes).
package server;

import com.google.gson.JsonObject;
import com.pelmerel.common.MsgCode;

public final class NewsRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        // idComNews: the article with its content (NewsDetailBean's data.item).
        b.on("/common/news/detail", r -> {
            JsonObject n = r.state().find("news", "idComNews", r.need("idComNews"));
            if (n == null) {
                throw new Backend.ApiError(MsgCode.MsgCode_40004);
            }
            return Backend.item(StartRoutes.pick(n, "idComNews", "title", "image", "source", "dateCreated", "url",
                    "urlType", "ctype", "content"));
        });
    }
}
