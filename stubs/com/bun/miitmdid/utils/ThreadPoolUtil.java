// Stand-in for the MSA SDK's thread pool helper, which the app uses as a plain background pool: runs each
// task on a cached thread pool.
package com.bun.miitmdid.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
