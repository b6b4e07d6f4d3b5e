/*
 * Acts as the process-wide entry point. init stores the application context and replaces the
 * singleton with one built from SlsConfig and a new EventDispatcher. report checks that a URL and
 * a sender exist, then hands the record to SlsExecutor, whose task calls dispatcher.enqueue. If
 * getInstance is called before init, it creates an instance whose fields are all unset. Such an
 * instance drops every report and keeps SlsLog silent.
 */
package com.ixbevia.lib.sls;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevia.lib.sls.params.LogRecord;

public class Sls {

  private EventDispatcher dispatcher;
  private boolean debug;
  private String serverUrl;
  private long timeout;
  private HttpSender httpSender;
  private long maxCacheSize;
  private static Sls instance;
  private static Context appContext;
  private GlobalInfoProvider globalInfo;

  public static void init(Context appContext, SlsConfig config) {
    Sls.appContext = appContext.getApplicationContext();
    instance = new Sls(Sls.appContext, config);
  }

  public static Sls getInstance() {
    if (instance == null) {
      synchronized (Sls.class) {
        if (instance == null) {
          instance = new Sls();
        }
      }
    }
    return instance;
  }

  private Sls() {
  }

  private Sls(Context appContext, SlsConfig slsConfig) {
    this.dispatcher = new EventDispatcher(appContext);
    this.debug = slsConfig.isDebug();
    this.serverUrl = slsConfig.getServerUrl();
    this.timeout = slsConfig.getTimeout();
    this.httpSender = slsConfig.getHttpSender();
    this.globalInfo = slsConfig.getGlobalInfo();

    long maxCacheSize = slsConfig.getMaxCacheSize();
    // Zero, negative and oversized values all become 30 MiB (31457280 bytes). SlsConfig's builder
    // has no setter for this value, so its default of 0 resolves to 30 MiB here.
    if (maxCacheSize <= 0 || maxCacheSize > 30 * 1024 * 1024) {
      //默认30M
      maxCacheSize = 30 * 1024 * 1024;
    }
    this.maxCacheSize = maxCacheSize;
  }

  String getServerUrl() {
    return serverUrl;
  }

  long getMaxCacheSize() {
    return maxCacheSize;
  }

  boolean isDebug() {
    return debug;
  }

  HttpSender getHttpSender() {
    return httpSender;
  }

  public GlobalInfoProvider getGlobalInfo() {
    return globalInfo;
  }

  public void report(final LogRecord entity) {
    if (TextUtils.isEmpty(getServerUrl())) {
      //没有配置上报URL，忽略
      return;
    }
    if (getHttpSender() == null) {
      //没有配置上报HttpSender，忽略
      return;
    }
    // Queued on SlsExecutor so the database insert does not run on the caller's thread.
    SlsExecutor.getInstance().execute(() -> {
      enqueueEntity(entity);
    });
  }

  private void enqueueEntity(final LogRecord entity) {
    dispatcher.enqueue(entity);
  }

}
