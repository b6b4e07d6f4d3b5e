/*
 * Shares one main-thread Handler and one cached thread pool across the app. runOnMainThread
 * compares the current Looper with the main one, so a caller already on the main thread gets its
 * runnable run before the call returns.
 */
package com.ixbevia.lib.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换：后台任务进共享线程池，界面任务投递到主线程
 */
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Idle threads in a cached pool are reused and new ones are made when all are busy, so
     * background tasks never queue behind each other and run in no set order.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void runOnBackground(Runnable runnable) {
        background.execute(runnable);
    }

    /**
     * Already on the main thread the runnable runs at once; otherwise it is posted.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
