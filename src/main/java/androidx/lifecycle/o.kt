/*
 * Lazily creates one LifecycleCoroutineScopeImpl per Lifecycle and caches it in a_4 with
 * compare-and-set, so concurrent callers all end up with the same stored instance.
 */
@file:JvmName("o")

package androidx.lifecycle

import kotlinx.coroutines.m2
import kotlinx.coroutines.y0

val Lifecycle.coroutineScope: l
    get() {
        // The loop repeats only when another caller stored a scope between the read and the
        // compare-and-set.
        while (true) {
            val existing = this@coroutineScope.a_4.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            val newScope = LifecycleCoroutineScopeImpl(
                this@coroutineScope,
                m2.b(null, 1, null) + y0.c().p()
            )

            // On failure, newScope is dropped without b() being called, and the next pass returns
            // the scope that won.
            if (this@coroutineScope.a_4.compareAndSet(null, newScope)) {
                newScope.b()
                return newScope
            }
        }
    }
