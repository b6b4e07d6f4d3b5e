// Stand-in for PrivacySentry (com.yl.lib.sentry.hook, not served here), R8 name a: told the path of the result
// file when a watch ends. The stand-in watches nothing, so it is never called.
package com.yl.lib.sentry.hook;

public interface a {
    void a(String filePath);
}
