/*
 * Both readers use one shared Gson. The Class version wraps its class in a TypeToken and goes
 * through the other, so it shares that method's catch and logging.
 */
package com.zenlelin.library.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON through Gson. The readers answer null for null or unreadable text.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, TypeToken.get(clazz));
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            // Gson returns null for null text.
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            LogUtil.e("JsonUtil", e.toString());
            return null;
        }
    }
}
