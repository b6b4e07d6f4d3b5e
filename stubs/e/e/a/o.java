// Stand-in for the toast library (not served here), under its R8 name e.e.a.o: the one toast implementation,
// over android.widget.Toast. The other toast names (common.toast.util.ToastUtils, common.ui.toast.ToastUtils,
// lib.toast.util.ToastUtils, lib.ui.toast.toast, ui.toast.util.ToastHelper) hand on to it.
package e.e.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class o {

    private static Application application;
    private static Toast current;

    private o() {
    }

    /** init: the application whose context shows the toasts. */
    public static void a(Application app) {
        application = app;
    }

    /** show a string resource. */
    public static void g(int resId) {
        j(checkInit().getText(resId));
    }

    /** show a text; an empty one shows nothing. A new toast replaces the one still showing. */
    public static void j(CharSequence text) {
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
            throw new IllegalStateException("The toast utils have not been initialised: call o.a(application) first");
        }
        return application;
    }
}
