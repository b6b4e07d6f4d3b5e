/*
 * Hands out one shared video proxy cache server, built on first request with a 512 MiB
 * (536,870,912-byte) cache limit and kept in a static field for later calls.
 */
package com.ixbevia.youth.camera.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyCacheProvider {

    private static HttpProxyCacheServer proxyCache;

    public static HttpProxyCacheServer getProxyCache(Context context) {
        // The Context from the first call builds the server; contexts passed on later calls are
        // ignored.
        HttpProxyCacheServer cache = proxyCache;
        if (cache == null) {
            cache = createProxyCache(context);
            proxyCache = cache;
        }
        return cache;
    }

    private static HttpProxyCacheServer createProxyCache(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(512 * 1024 * 1024)
                .build();
    }
}
