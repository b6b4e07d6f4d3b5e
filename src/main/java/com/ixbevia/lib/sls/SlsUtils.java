/*
 * Serializes objects to JSON with a lenient Gson, turning null into the JSON literal null. It also
 * builds report URLs by appending a query string.
 */
package com.ixbevia.lib.sls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;

public class SlsUtils {

  private static Gson gson = new GsonBuilder().setLenient().create();

  public static String toJson(Object entity) {
    if (entity == null) {
      return gson.toJson(JsonNull.INSTANCE);
    }
    return gson.toJson(entity);
  }

  public static String appendQuery(String url, String query) {
    StringBuilder sb = new StringBuilder(url);
    if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
      sb.append("&");
    } else {
      sb.append("?");
    }
    sb.append(query);

    // Applies to the whole URL, base included, so every '+' becomes %20.
    return sb.toString().replaceAll("\\+", "%20");
  }


}
