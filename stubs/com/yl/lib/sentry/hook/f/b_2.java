// Stand-in for PrivacySentry's log (not served here), R8 name f.b_2 with its instance a: b logs a line.
package com.yl.lib.sentry.hook.f;

import android.util.Log;

public final class b_2 {

    public static final b_2 a = new b_2();

    private b_2() {
    }

    public void b(String message) {
        Log.i("PrivacySentry", message);
    }
}
