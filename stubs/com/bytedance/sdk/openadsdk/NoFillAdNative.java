// Stand-in loader for the Pangle / CSJ ad SDK: no ad service is reachable here, so every load calls the
// caller's onError with NO_FILL, posted to the main thread as the SDK delivers its results.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

final class NoFillAdNative implements TTAdNative {
    static final int NO_FILL = 20001;
    private final Handler main = new Handler(Looper.getMainLooper());

    private void fail(AdSlot slot, ErrorListener listener) {
        if (listener == null) return;
        String code = slot == null ? null : slot.getCodeId();
        main.post(() -> listener.onError(NO_FILL, "no ad fill for slot " + code + ": ad service unavailable"));
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        fail(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        fail(slot, listener);
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        fail(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        fail(slot, listener);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        fail(slot, listener);
    }
}
