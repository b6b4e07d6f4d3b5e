// Stand-in for the Pangle / CSJ ad SDK entry point (not served here, and no ad service can be reached).
// init reports failure through the caller's InitCallback, posted to the main thread: the SDK cannot start
// here (placeholder app id, no ad engine), so the app keeps its ads switched off.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public static final int INIT_FAILED = 4000;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> callback.fail(INIT_FAILED, "ad SDK unavailable: it cannot start in this build"));
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
