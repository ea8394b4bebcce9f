// Stand-in for the app's backend server: the Qiniu upload token (/common/getUpToken0) and Qiniu's
// form upload (multipart POST to "/" of the upload host: token, key, file; reply {"hash","key"}).
// Stored files are served back by Backend on GET /<key> of any host (the image URLs).
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public final class QiniuRoutes implements Backend.Routes {
    private static final long TOKEN_VALID_S = 3600;

    @Override
    public void register(Backend b) {
        b.on("/common/getUpToken0", r -> {
            long now = System.currentTimeMillis() / 1000;
            String policy = "{\"scope\":\"appserver\",\"deadline\":" + (now + TOKEN_VALID_S) + "}";
            JsonObject t = new JsonObject();
            t.addProperty("token", "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
            t.addProperty("deadline", now + TOKEN_VALID_S);
            r.state().add("upTokens", null, t);
            JsonObject data = new JsonObject();
            data.addProperty("item", State.str(t, "token"));
            data.addProperty("qiNiuDomainName", StartRoutes.IMAGE_URL);
            data.addProperty("time", now);
            return data;
        });
        b.on("/", r -> {
            JsonObject t = r.state().find("upTokens", "token", r.param("token", ""));
            if (t == null || t.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return qiniu(r, 401, "error", t == null ? "bad token" : "expired token");
            }
            byte[] bytes = r.file("file");
            if (bytes == null) {
                return qiniu(r, 400, "error", "file not specified");
            }
            String hash = etag(bytes);
            String key = r.param("key", hash);
            r.state().putFile(key, bytes);
            JsonObject f = r.state().find("files", "key", key);
            if (f == null) {
                f = r.state().add("files", null, new JsonObject());
            }
            f.addProperty("key", key);
            f.addProperty("hash", hash);
            f.addProperty("fsize", bytes.length);
            f.addProperty("dateCreated", State.now());
            System.out.println("[server] stored upload " + key + " (" + bytes.length + " bytes)");
            return qiniu(r, 200, "hash", hash, "key", key);
        });
    }

    /** Qiniu's own JSON reply (not the app's envelope); the SDK takes only replies with X-Reqid as Qiniu's. */
    private static Backend.Raw qiniu(Request r, int status, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        return Backend.Raw.json(status, o).header("X-Reqid", "standin" + r.state().nextId());
    }

    /** Qiniu's etag of a file under 4 MB: 0x16 then the SHA-1, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] out = new byte[21];
        out[0] = 0x16;
        System.arraycopy(sha1, 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }
}
