// Stand-in for the toast library's Kotlin extension lib.ui.toast.toast: hands on to e.e.a.o.
package lib.ui.toast

fun CharSequence?.toast() {
    e.e.a.o.j(this)
}
