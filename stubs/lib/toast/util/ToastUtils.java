// Stand-in for the toast library under the name lib.toast.util.ToastUtils: hands on to e.e.a.o.
package lib.toast.util;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        e.e.a.o.j(text);
    }
}
