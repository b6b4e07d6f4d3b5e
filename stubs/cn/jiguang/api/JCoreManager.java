// Stand-in for the Jiguang core settings API: there is no push connection here to configure.
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

public final class JCoreManager {
    private JCoreManager() {
    }

    public static void setSDKConfigs(Context context, Bundle configs) {
    }
}
