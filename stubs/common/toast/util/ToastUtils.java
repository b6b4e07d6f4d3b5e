// Stand-in for the toast library under the name common.toast.util.ToastUtils: hands on to com.hjq.toast.ToastUtils.
package common.toast.util;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        com.hjq.toast.ToastUtils.show(text);
    }
}
