// Stand-in for the Shanyan one-key (carrier) login SDK's manager, with the members the app calls.
// Carrier login cannot run here: init, pre-fetch and
// opening the auth page each answer UNAVAILABLE (never success), posted to the main thread, so the app
// falls back to its own login screen. The auth page never opens, so its login listener is never called.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public final class OneKeyLoginManager {
    public static final int UNAVAILABLE = 1023;
    private static final String MESSAGE = "one-key login unavailable: no carrier service in this build";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) main.post(() -> listener.getInitStatus(UNAVAILABLE, MESSAGE));
    }

    public void setDebug(boolean debug) {
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) main.post(() -> listener.getPhoneInfoStatus(UNAVAILABLE, MESSAGE));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) main.post(() -> openListener.getOpenLoginAuthStatus(UNAVAILABLE, MESSAGE));
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
