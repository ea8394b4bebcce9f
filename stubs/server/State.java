// Stand-in for the app's backend server: its in-memory data, collections of JSON objects by name,
// loaded from the seed file (stubs/server/seed.json), plus the bytes of stored files by key.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class State {
    /** Ids issued by nextId() start above this; seed ids stay below it. */
    private static final long FIRST_ID = 1000;

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long lastId;

    /** Replaces everything with the seed file's collections; seed "files" entries get a PNG of their colour. */
    void load(File seed) {
        collections.clear();
        files.clear();
        lastId = FIRST_ID;
        try {
            Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            in.close();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> items = list(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    items.add(item.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed file " + seed.getAbsolutePath(), e);
        }
        for (JsonObject f : list("files")) {
            if (f.has("color")) {
                files.put(str(f, "key"), png(Integer.parseInt(str(f, "color").substring(1), 16)));
            }
        }
    }

    /** The live list of a collection (created empty when absent). */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> l = collections.get(name);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            collections.put(name, l);
        }
        return l;
    }

    /** The first item whose field, as a string, equals value; or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonObject o : list(collection)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** All items whose field, as a string, equals value. */
    public List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list(collection)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Adds an item; with an idField, first sets that field to a new id. */
    public JsonObject add(String collection, String idField, JsonObject item) {
        if (idField != null) {
            item.addProperty(idField, nextId());
        }
        list(collection).add(item);
        return item;
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /** The stored bytes of a file key, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    public void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    /** A field as a string (numbers too), or null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** True when the field is absent, null or "". */
    public static boolean blank(JsonObject o, String field) {
        String s = str(o, field);
        return s == null || s.isEmpty();
    }

    /** The time as the app's beans show it: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, y < 72 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
