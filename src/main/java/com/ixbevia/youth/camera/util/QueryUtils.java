package com.ixbevia.youth.camera.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接解析工具
 */
public class QueryUtils {

    /**
     * The decoded value of query parameter name, or null when the url or the parameter is missing.
     */
    public static String getParam(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scheme and host of the url (e.g. "https://a.example"), used as a Referer; "" when it has none.
     */
    public static String getHost(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    public static boolean isNetworkScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A protocol-relative address ("//host/a.png") gets "http:" in front; others are returned as
     * they are.
     */
    public static String formatImageUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
