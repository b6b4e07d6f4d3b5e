// Stand-in for the toast library under the name ui.toast.util.ToastHelper: hands on to com.hjq.toast.ToastUtils.
package ui.toast.util;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(int resId) {
        com.hjq.toast.ToastUtils.show(resId);
    }
}
