package com.ixbevia.youth.camera.cache;

import android.content.Context;

import e.c.a.f_2;

public class ProxyCacheProvider {

    private static f_2 proxyCache;

    /**
     * Created on the first call and reused afterwards. Later calls ignore their context.
     */
    public static f_2 getProxyCache(Context context) {
        f_2 cache = proxyCache;
        if (cache == null) {
            cache = createProxyCache(context);
            proxyCache = cache;
        }
        return cache;
    }

    private static f_2 createProxyCache(Context context) {
        // The value passed is 512 * 1024 * 1024 = 536,870,912.
        return new f_2.b_2(context)
                .c(512 * 1024 * 1024)
                .a();
    }
}
