// Stand-in for the GeeTest (GT3) captcha SDK. No captcha service can be reached here: starting the flow or
// asking for a verification ends in the listener's onFailed (ERROR_UNAVAILABLE), posted to the main thread,
// and never in a result. No dialog is ever shown.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GT3GeetestUtils {
    public static final String ERROR_UNAVAILABLE = "-1";
    private final Handler main = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        fail();
    }

    public void getGeetest() {
        fail();
    }

    private void fail() {
        final GT3Listener listener = config == null ? null : config.getListener();
        if (listener == null) return;
        main.post(() -> listener.onFailed(new GT3ErrorBean(ERROR_UNAVAILABLE, "captcha service unavailable")));
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
        config = null;
    }
}
