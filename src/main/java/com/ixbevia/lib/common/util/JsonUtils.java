package com.ixbevia.lib.common.util;

import e.d.b.f_2;
import e.d.b.g_2;
import e.d.b.q;

import java.lang.reflect.Type;

/**
 * Des. json 解析
 */
public class JsonUtils {

    /**
     * Converters are built once and reused across calls.
     */
    private static final f_2 gson = new f_2();

    private static final q jsonParser = new q();

    private static final f_2 gsonSerializeNulls = new g_2().d().b();

    private static f_2 gsonLenient = new g_2().c().b();

    public static String toJson(Object json) {
        return gson.r(json);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.i(json, classOfT);
    }

    public static <T> T fromJsonByType(String json, Type typeOfT) {
        return gson.j(json, typeOfT);
    }

    /**
     * Behaves the same as fromJsonByType; both use the default instance.
     */
    public static <T> T fromJsonGeneric(String json, Type type) {
        return gson.j(json,type);
    }
}
