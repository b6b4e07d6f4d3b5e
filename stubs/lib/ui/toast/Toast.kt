// Stand-in for the toast library's Kotlin extension lib.ui.toast.toast: hands on to com.hjq.toast.ToastUtils.
package lib.ui.toast

fun CharSequence?.toast() {
    com.hjq.toast.ToastUtils.show(this)
}
