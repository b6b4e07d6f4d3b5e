// Stand-in for PrivacySentry (com.yl.lib.sentry.hook, not served here): the result callback, told the path of
// the result file when a watch ends. The stand-in watches nothing, so it is never called.
package com.yl.lib.sentry.hook;

public interface PrivacyResultCallBack {
    void onResultCallBack(String filePath);
}
