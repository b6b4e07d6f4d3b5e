/*
 * Thin static wrapper over ARouter: each call builds a Postcard for a route path and navigates
 * with it, optionally carrying a Bundle.
 */
package com.ixbevia.lib_router;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class Router {

    /**
     * 按路由路径跳转，路径为空时不处理
     */
    public static void navigate(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        buildPostcard(path).navigation();
    }

    /**
     * 携带参数按路由路径跳转
     */
    public static void navigateWithBundle(String path, Bundle bundle) {
        // Unlike navigate, this passes the path to ARouter without an empty check.
        buildPostcard(path).with(bundle).navigation();
    }

    /**
     * 构建指定路由路径的Postcard
     */
    public static Postcard buildPostcard(String path) {
        return ARouter.getInstance().build(path);
    }
}
