// Stand-in for ARouter's static facade under its R8 name d.a: h = openDebug, e = init. Hands on to
// launcher.ARouter.
package com.alibaba.android.arouter.d;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public final class a {

    private a() {
    }

    public static void h() {
        ARouter.openDebug();
    }

    public static void e(Application application) {
        ARouter.init(application);
    }
}
