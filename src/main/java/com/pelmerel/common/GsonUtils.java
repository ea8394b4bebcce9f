/*
 * Converts JSON text into a bean of a given class, and any object back into JSON text, through one
 * shared Gson instance.
 */
package com.pelmerel.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 服务端返回的json转成bean
 */
public class GsonUtils {

    /**
     * One instance is reused by both methods instead of building a new Gson for every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * json为空或格式不对时返回null，调用处据此判断
     */
    public static <T> T json2Bean(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        // JsonSyntaxException is a subclass of JsonParseException, so malformed text is caught
        // here too.
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 对象（如参数的Map）转成json
     */
    public static String object2JsonText(Object obj) {
        return GSON.toJson(obj);
    }
}
