/*
 * Class k holds two private nullable fields, and its method c throws NullPointerException on every
 * call.
 */
package androidx.lifecycle

class k {

    private var a: Lifecycle.c_2? = null
    private var b: e_2? = null

    fun c() {
        throw NullPointerException()
    }
}
