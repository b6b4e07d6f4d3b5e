// Stand-in for the Shanyan one-key (carrier) login SDK's manager, under the short names the app calls:
// b() = getInstance, d = init, g = setDebug, c = getPhoneInfo, f = setAuthThemeConfig, e = openLoginAuth,
// h = setLoadingVisibility, a() = finishAuthActivity. Carrier login cannot run here: init, pre-fetch and
// opening the auth page each answer UNAVAILABLE (never success), posted to the main thread, so the app
// falls back to its own login screen. The auth page never opens, so its login listener is never called.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.h.b_2;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public final class a {
    public static final int UNAVAILABLE = 1023;
    private static final String MESSAGE = "one-key login unavailable: no carrier service in this build";
    private static final a INSTANCE = new a();
    private final Handler main = new Handler(Looper.getMainLooper());

    private a() {
    }

    public static a b() {
        return INSTANCE;
    }

    public void d(Context context, String appId, InitListener listener) {
        if (listener != null) main.post(() -> listener.getInitStatus(UNAVAILABLE, MESSAGE));
    }

    public void g(boolean debug) {
    }

    public void c(GetPhoneInfoListener listener) {
        if (listener != null) main.post(() -> listener.getPhoneInfoStatus(UNAVAILABLE, MESSAGE));
    }

    public void f(b_2 portraitConfig, b_2 landscapeConfig) {
    }

    public void e(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) main.post(() -> openListener.getOpenLoginAuthStatus(UNAVAILABLE, MESSAGE));
    }

    public void h(boolean visible) {
    }

    public void a() {
    }
}
