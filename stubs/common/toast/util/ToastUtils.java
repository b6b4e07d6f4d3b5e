// Stand-in for the toast library under the name common.toast.util.ToastUtils: hands on to e.e.a.o.
package common.toast.util;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        e.e.a.o.j(text);
    }
}
