/*
 * Wraps shared Gson instances so callers can serialize and parse JSON without building their own;
 * the public methods here use the default instance.
 */
package com.ixbevia.lib.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Des. json 解析
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    private static final JsonParser jsonParser = new JsonParser();

    private static final Gson gsonSerializeNulls = new GsonBuilder().serializeNulls().create();

    private static Gson gsonLenient = new GsonBuilder().setLenient().create();

    public static String toJson(Object json) {
        return gson.toJson(json);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * fromJsonByType and fromJsonGeneric do the same thing. Pass a Type to keep generic arguments,
     * such as a list's element type, that a Class cannot carry.
     */
    public static <T> T fromJsonByType(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T fromJsonGeneric(String json, Type type) {
        return gson.fromJson(json,type);
    }
}
