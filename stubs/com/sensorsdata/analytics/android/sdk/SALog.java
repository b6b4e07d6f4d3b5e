// Stand-in for the SensorsData log helper: writes to the Android log.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public final class SALog {
    private SALog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
