package com.ixbevia.lib.sls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs report work off the caller's thread, one task at a time in submission order.
 */
class SlsExecutor {

  private static final SlsExecutor INSTANCE = new SlsExecutor();

  private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "SlsExecutor");
    thread.setDaemon(true);
    return thread;
  });

  static SlsExecutor getInstance() {
    return INSTANCE;
  }

  void execute(Runnable runnable) {
    executor.execute(runnable);
  }
}
