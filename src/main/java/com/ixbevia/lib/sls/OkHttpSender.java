/*
 * Sends each URL as an HTTP GET through one OkHttp client with 5-second connect, read and write
 * timeouts, and returns true only for status 200.
 */
package com.ixbevia.lib.sls;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpSender implements HttpSender {

  private final OkHttpClient client;

  public OkHttpSender() {
    super();
    client = new OkHttpClient.Builder()
        .connectTimeout(5000, TimeUnit.MILLISECONDS)
        .readTimeout(5000, TimeUnit.MILLISECONDS)
        .writeTimeout(5000, TimeUnit.MILLISECONDS)
        .build();
  }

  @Override
  public boolean send(String url) {
    try {
      Request request = new Request.Builder().url(url).get().build();
      Call call = client.newCall(request);
      Response response = call.execute();
      try {
        return response.code() == 200;
      } finally {
        // Closed in finally so the connection is released even after the status check returns.
        response.body().close();
      }
    } catch (Exception e) {
      return false;
    }
  }
}
