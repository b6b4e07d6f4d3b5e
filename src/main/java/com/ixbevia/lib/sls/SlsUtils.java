package com.ixbevia.lib.sls;

import e.d.b.f_2;
import e.d.b.g_2;
import e.d.b.n;

public class SlsUtils {

  private static f_2 gson = new g_2().c().b();

  public static String toJson(Object entity) {
    if (entity == null) {
      return gson.q(n.a);
    }
    return gson.r(entity);
  }

  /**
   * Joins with & when the url already has ? or & after its first character, else with ?, then
   * turns every + into %20.
   */
  public static String appendQuery(String url, String query) {
    StringBuilder sb = new StringBuilder(url);
    if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
      sb.append("&");
    } else {
      sb.append("?");
    }
    sb.append(query);

    return sb.toString().replaceAll("\\+", "%20");
  }


}
