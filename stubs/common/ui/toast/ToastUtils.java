// Stand-in for the toast library under the name common.ui.toast.ToastUtils: hands on to com.hjq.toast.ToastUtils.
package common.ui.toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        com.hjq.toast.ToastUtils.show(text);
    }

    public static void showToast(CharSequence text) {
        com.hjq.toast.ToastUtils.show(text);
    }
}
