// Stand-in for the toast library under the name ui.toast.util.ToastHelper: hands on to e.e.a.o.
package ui.toast.util;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(int resId) {
        e.e.a.o.g(resId);
    }
}
