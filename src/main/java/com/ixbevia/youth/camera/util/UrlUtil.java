/*
 * Appends a multi-valued parameter map to a base url. Each key and value is encoded with
 * Uri.encode, and pairs come in map iteration order.
 */
package com.ixbevia.youth.camera.util;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public class UrlUtil {

    /**
     * Appends every value of every parameter to the url as an encoded query, after any query the
     * url already has.
     */
    public static String createUrlFromParams(String url, Map<String, ? extends List<String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A separator of 0 means append nothing because the url already ends with ? or &. For
        // example, "a?x=1" starts with '&', "a?" starts with nothing and "a" starts with '?'.
        // After the first pair the separator is always '&'.
        char separator = url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? 0 : '&') : '?';
        for (Map.Entry<String, ? extends List<String>> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                if (separator != 0) {
                    sb.append(separator);
                }
                // A null value becomes empty, which gives "key=".
                sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value == null ? "" : value));
                separator = '&';
            }
        }
        return sb.toString();
    }
}
