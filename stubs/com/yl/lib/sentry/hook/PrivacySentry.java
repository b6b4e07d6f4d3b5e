// Stand-in for PrivacySentry (not served here) with its Privacy facade: init, and updatePrivacyShow when the
// privacy policy has been shown. There are no hooks here; the facade records the settings and the state and logs
// them.
package com.yl.lib.sentry.hook;

import android.app.Application;

public final class PrivacySentry {

    private PrivacySentry() {
    }

    public static final class Privacy {

        private static PrivacySentryBuilder settings;
        private static boolean privacyShown;

        private Privacy() {
        }

        public static void init(Application application, PrivacySentryBuilder builder) {
            settings = builder;
            com.yl.lib.sentry.hook.f.b_2.a.b("init " + application.getPackageName() + ": " + builder);
        }

        public static void updatePrivacyShow() {
            privacyShown = true;
            com.yl.lib.sentry.hook.f.b_2.a.b("privacy policy shown" + (settings == null ? " before init" : ""));
        }
    }
}
