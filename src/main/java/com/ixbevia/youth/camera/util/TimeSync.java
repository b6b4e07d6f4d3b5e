/*
 * Gives the current time as elapsedRealtime plus a stored offset, lazily creating one shared
 * instance.
 */
package com.ixbevia.youth.camera.util;

import android.os.SystemClock;

public class TimeSync {

    private static TimeSync instance;
    private long offset; // 网络时间相对开机时长的偏移

    public static TimeSync getInstance() {
        if (instance == null) {
            synchronized (TimeSync.class) {
                if (instance == null) {
                    instance = new TimeSync();
                }
            }
        }
        return instance;
    }

    public long getCurrentTime() {
        // An offset of 0 counts as unset and falls back to the system wall clock.
        if (offset == 0) {
            return System.currentTimeMillis();
        }
        return SystemClock.elapsedRealtime() + offset;
    }

}
