/*
 * Persists two maps as JSON strings in the KeyValueProxy store. Under privateDataKey, each member
 * id maps to a JSON-encoded map of that member's values; under commonDataKey sit shared key/value
 * pairs. Writes read the whole stored string, parse it with JsonUtils into an ArrayMap, change it
 * and write the whole map back, returning the store's result. Reads return a single value wrapped
 * as a one-property JSON object string.
 */
package com.ixbevia.lib.common.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.lib.data.KeyValueProxy;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 服务缓存和一般缓存
 */
public class CacheStore {

    private volatile static CacheStore instance;

    public static String privateDataKey = "private_data";  //用户数据
    public static String commonDataKey = "common_data"; //通用缓存

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * 存某个登录用户的私有信息
     */
    public boolean putMemberData(String memberId, Map map) {
        if (TextUtils.isEmpty(memberId) || map == null || map.size() <= 0) {
            return false;
        }
        // Missing or unparsable-to-null stored data starts a fresh outer map.
        ArrayMap<String,String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(privateDataKey, ""), ArrayMap.class);
        if (cacheMap == null) {
            cacheMap = new ArrayMap<>();
        }

        //旧数据
        ArrayMap<String, String> dataMap = null;
        // The member's entry is itself JSON text, so it is parsed a second time. New keys
        // overwrite old ones and other old keys stay: old {"a":"1"} merged with {"a":"9","b":"2"}
        // gives {"a":"9","b":"2"}.
        if (cacheMap.get(memberId) != null) {
            dataMap = JsonUtils.fromJson(cacheMap.get(memberId), ArrayMap.class);
        }
        if (dataMap == null) {
            dataMap = new ArrayMap<>();
        }
        dataMap.putAll(map);
        //存入新
        cacheMap.put(memberId, JsonUtils.toJson(dataMap));
        return KeyValueProxy.Companion.getInstance().putString(privateDataKey, JsonUtils.toJson(cacheMap));
    }

    /**
     * 获得存的数据
     */

    public String getMemberValue(String memberId, String key) {
        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(key)) {
            return null;
        }
        String mapJson = KeyValueProxy.Companion.getInstance().getString(privateDataKey, "");
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(mapJson, ArrayMap.class);
        if (cacheMap == null) {
            return null;
        }
        if (cacheMap.get(memberId) != null) {
            ArrayMap<String, String> dataMap = JsonUtils.fromJson(cacheMap.get(memberId), ArrayMap.class);
            if (dataMap == null || dataMap.get(key) == null) {
                return null;
            }
            // Non-string values are encoded as JSON text first. The replace calls then strip the
            // quotes that addProperty puts around a leading [ and a trailing ], so a stored list
            // comes back as a raw array. For example, {"k":"[1,2]"} becomes {"k":[1,2]}.
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty(key, dataMap.get(key) instanceof String ? dataMap.get(key) : JsonUtils.toJson(dataMap.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString().replace("]\"", "]").replace("\"[", "[");
        }
        return null;
    }

    /**
     * 移除某个登录用户的缓存
     *
     */
    public boolean removeMemberValue(String memberId, String key) {
        // An empty key drops the member's whole entry; otherwise only that key leaves the member's
        // map. Nothing stored yet counts as success, and nothing is written.
        if (TextUtils.isEmpty(memberId)) {
            return false;
        }
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(privateDataKey, ""), ArrayMap.class);
        if (cacheMap == null) {
            return true;
        }
        if (!TextUtils.isEmpty(key)) {
            if (cacheMap.get(memberId) != null) {
                ArrayMap<String, String> dataMap = JsonUtils.fromJson(cacheMap.get(memberId), ArrayMap.class);
                dataMap.remove(key);
                cacheMap.put(memberId, JsonUtils.toJson(dataMap));
            }
        } else {
            cacheMap.remove(memberId);
        }
        return KeyValueProxy.Companion.getInstance().putString(privateDataKey, JsonUtils.toJson(cacheMap));
    }

    /**
     * 存通用的缓存数据
     */
    public boolean putCommonData(Map map) {
        if (map == null || map.size() <= 0) {
            return false;
        }
        // Merges map into the shared map; entries with the same key are replaced.
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(commonDataKey, ""), ArrayMap.class);
        if (cacheMap == null) {
            cacheMap = new ArrayMap<>();
        }
        cacheMap.putAll(map);
        return KeyValueProxy.Companion.getInstance().putString(commonDataKey, JsonUtils.toJson(cacheMap));
    }

    public boolean putCommonValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Reads, changes and rewrites the whole shared map for a single value.
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(commonDataKey, ""), ArrayMap.class);
        if (cacheMap == null) {
            cacheMap = new ArrayMap<>();
        }
        cacheMap.put(key, value);
        return KeyValueProxy.Companion.getInstance().putString(commonDataKey, JsonUtils.toJson(cacheMap));
    }

    public String getCommonValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(commonDataKey, ""), ArrayMap.class);
        if (cacheMap == null || cacheMap.get(key) == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        try {
            // Builds the result the same way as getMemberValue, so list values stored as text come
            // back unquoted.
            jsonObject.addProperty(key, cacheMap.get(key) instanceof String ? cacheMap.get(key) : JsonUtils.toJson(cacheMap.get(key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString().replace("]\"", "]").replace("\"[", "[");
    }

    public boolean removeCommonValue(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key replaces the whole common string with an empty one, clearing every
            // shared value at once.
            return KeyValueProxy.Companion.getInstance().putString(commonDataKey, "");
        }
        ArrayMap<String, String> cacheMap = JsonUtils.fromJson(KeyValueProxy.Companion.getInstance().getString(commonDataKey, ""), ArrayMap.class);
        if (cacheMap == null) {
            return true;
        }
        cacheMap.remove(key);
        return KeyValueProxy.Companion.getInstance().putString(commonDataKey, JsonUtils.toJson(cacheMap));
    }
}
