/*
 * Gives a LifecycleOwner its lifecycle's coroutineScope, so both share one cached scope.
 */
@file:JvmName("r")

package androidx.lifecycle

val LifecycleOwner.lifecycleScope: l
    get() {
        return lifecycle.coroutineScope
    }
