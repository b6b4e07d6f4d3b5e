// Stand-in for the HeyTap push SDK's log helper: writes to the Android log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i("mcssdk", msg);
    }
}
