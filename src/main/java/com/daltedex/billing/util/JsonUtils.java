/*
 * Wraps one shared Gson instance with default settings, built once when the class loads.
 */
package com.daltedex.billing.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

public class JsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();
        }
    }

    /**
     * A null object throws IOException here instead of being turned into JSON.
     */
    public static String toJson(Object o) throws IOException {
        if (o == null) {
            throw new IOException("输入为null");
        }

        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        // Null or empty input returns null without calling Gson; any other text is parsed, so
        // invalid JSON surfaces as Gson's exception.
        if (json == null || "".equals(json)) {
            return null;
        }
        return gson.fromJson(json, clz);
    }
}
