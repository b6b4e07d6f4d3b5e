// Stand-in for the Toast library's ToastUtils (com.hjq.toast, not served here): the one toast implementation,
// over android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static Toast current;

    private ToastUtils() {
    }

    /** init: the application whose context shows the toasts. */
    public static void init(Application app) {
        application = app;
    }

    /** show a string resource. */
    public static void show(int resId) {
        show(checkInit().getText(resId));
    }

    /** show a text; an empty one shows nothing. A new toast replaces the one still showing. */
    public static void show(CharSequence text) {
        Application app = checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(app, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static Application checkInit() {
        if (application == null) {
            throw new IllegalStateException("The toast utils have not been initialised: call ToastUtils.init(application) first");
        }
        return application;
    }
}
