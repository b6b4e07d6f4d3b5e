// Stand-in for PrivacySentry (not served here), R8 name b_2 with its Privacy facade f: d = init, h = the privacy
// policy has been shown. There are no hooks here; the facade records the settings and the state and logs them.
package com.yl.lib.sentry.hook;

import android.app.Application;

public final class b_2 {

    private b_2() {
    }

    public static final class f {

        private static c_2 settings;
        private static boolean privacyShown;

        private f() {
        }

        public static void d(Application application, c_2 builder) {
            settings = builder;
            com.yl.lib.sentry.hook.f.b_2.a.b("init " + application.getPackageName() + ": " + builder);
        }

        public static void h() {
            privacyShown = true;
            com.yl.lib.sentry.hook.f.b_2.a.b("privacy policy shown" + (settings == null ? " before init" : ""));
        }
    }
}
