/*
 * Carries the settings that Sls reads once in its constructor. Builder holds the defaults: timeout
 * 10000, maxRetries 10, and null, false or 0 for everything else. Only serverUrl, debug,
 * httpSender and globalInfo have setters. build copies every builder field, so changing the
 * builder later does not alter a config already built. Most getters are package-private, so only
 * this package can read them; getGlobalInfo is public.
 */
package com.ixbevia.lib.sls;

public class SlsConfig {
  public static class Builder {
    private String serverUrl;
    private boolean debug;
    private long timeout = 10 * 1000;
    private int maxRetries = 10;
    /**
     * No setter exists, so this stays 0, and Sls turns 0 into its 30 MiB default.
     */
    private long maxCacheSize;
    private HttpSender httpSender;
    private GlobalInfoProvider globalInfo;

    public Builder setServerUrl(String serverUrl) {
      this.serverUrl = serverUrl;
      return this;
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setHttpSender(HttpSender httpSender) {
      this.httpSender = httpSender;
      return this;
    }

    public Builder setGlobalInfo(GlobalInfoProvider globalInfo) {
      this.globalInfo = globalInfo;
      return this;
    }

    public SlsConfig build() {
      return new SlsConfig(this);
    }
  }

  /**
   * Copies the fields one by one rather than keeping a reference to the builder.
   */
  private SlsConfig(Builder builder) {
    timeout = builder.timeout;
    maxRetries = builder.maxRetries;
    serverUrl = builder.serverUrl;
    debug = builder.debug;
    httpSender = builder.httpSender;
    maxCacheSize = builder.maxCacheSize;
    globalInfo = builder.globalInfo;
  }

  private boolean debug;
  private String serverUrl;
  private long timeout;
  private int maxRetries;
  private HttpSender httpSender;
  private long maxCacheSize;
  private GlobalInfoProvider globalInfo;

  long getTimeout() {
    return timeout;
  }

  long getMaxCacheSize() {
    return maxCacheSize;
  }

  String getServerUrl() {
    return serverUrl;
  }

  HttpSender getHttpSender() {
    return httpSender;
  }

  boolean isDebug() {
    return debug;
  }

  public GlobalInfoProvider getGlobalInfo() {
    return globalInfo;
  }
}
