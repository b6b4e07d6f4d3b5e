/*
 * Writes error-level logcat lines tagged "SLS.SDK." plus the tag, but only in debug mode.
 */
package com.ixbevia.lib.sls;

import android.util.Log;

public class SlsLog {

  public static void log(String tag, String log) {
    if (Sls.getInstance().isDebug()) {
      Log.e("SLS.SDK." + tag, "" + log);
    }
  }
}
