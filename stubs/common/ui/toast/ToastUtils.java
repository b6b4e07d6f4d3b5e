// Stand-in for the toast library under the name common.ui.toast.ToastUtils: hands on to e.e.a.o.
package common.ui.toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        e.e.a.o.j(text);
    }

    public static void showToast(CharSequence text) {
        e.e.a.o.j(text);
    }
}
