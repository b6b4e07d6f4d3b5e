// Stand-in for the GeeTest (GT3) listener the app extends. The stand-in only ever calls onFailed.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onDialogReady(String duration);

    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();
}
