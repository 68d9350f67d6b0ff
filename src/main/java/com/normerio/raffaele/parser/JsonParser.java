/*
 * Holds one shared Gson set up so that untyped numbers parse as Long when they are integral and as
 * Double otherwise, nulls are written out, and HTML characters are left unescaped. Each helper
 * catches any Throwable and returns a fallback value instead of throwing.
 */
package com.normerio.raffaele.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public abstract class JsonParser {
    public static final Gson gson;

    static {
        gson = new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .serializeNulls()
                .disableHtmlEscaping()
                .create();
    }

    public static Map parseMap(String json) {
        try {
            TypeToken<Map<String, Object>> typeToken = new TypeToken<Map<String, Object>>() {
            };
            // With LONG_OR_DOUBLE, {"n":3} gives the Long 3 rather than the Double 3.0; malformed
            // input gives null.
            return (Map) gson.fromJson(json, typeToken.getType());
        } catch (Throwable ignored) {
            return null;
        }

    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (Throwable ignored) {
            return null;
        }

    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable ignored) {
            // On failure this returns an empty string, not null.
            return "";
        }

    }


}
