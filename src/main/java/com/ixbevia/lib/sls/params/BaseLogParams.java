/*
 * Collects one log event's fields as key/value strings and turns them into a URL query string.
 * Subclasses fill the map through their setters, which call putRaw, putParam or putDoubleEncoded,
 * and they name the event kind through getSlsType. buildQuery then adds that kind and the shared
 * global fields from Sls, and joins every entry as key=value pairs separated by '&'.
 */
package com.ixbevia.lib.sls.params;

import android.net.Uri;
import android.text.TextUtils;

import com.ixbevia.lib.sls.GlobalInfoProvider;
import com.ixbevia.lib.sls.Sls;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseLogParams {

    /**
     * Keyed by field name, so a later put for the same key replaces the earlier value; HashMap
     * keeps no fixed order, so the order of query pairs can vary between builds.
     */
    private final HashMap<String, String> params = new HashMap<>();

    protected void putRaw(String key, String value) {
        putParam(key, value, false);
    }

    /**
     * Null or empty values are stored as the literal text "null"; if encoding throws, the
     * unencoded value is kept.
     */
    protected void putParam(String key, String value, boolean needEncoder) {
        if (!TextUtils.isEmpty(value)) {
            if (needEncoder) {
                try {
                    params.put(key, Uri.encode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                    e.printStackTrace();
                }
            } else {
                params.put(key, value);
            }
        } else {
            params.put(key, "null");
        }
    }

    /**
     * Encodes twice, so a space becomes %20 and then %2520.
     */
    protected void putDoubleEncoded(String key, String value, boolean needEncoder) {
        if (!TextUtils.isEmpty(value)) {
            if (needEncoder) {
                try {
                    params.put(key, Uri.encode(Uri.encode(value, "UTF-8"), "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                    e.printStackTrace();
                }
            } else {
                params.put(key, value);
            }
        } else {
            params.put(key, "null");
        }
    }

    public String buildQuery() {
        putRaw("slsType", getSlsType());
        GlobalInfoProvider globalInfo = Sls.getInstance().getGlobalInfo();
        if (globalInfo != null) {
            HashMap<String, String> data = globalInfo.getGlobalInfo();
            if (data != null) {
                // Global entries go in unencoded and replace any field of the same name, slsType
                // included.
                params.putAll(data);
            }
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        // Drops the trailing '&'; the map is never empty here because slsType was just added.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    protected abstract String getSlsType();
}
