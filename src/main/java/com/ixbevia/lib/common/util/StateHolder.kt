/*
 * Holds a companion-level StateCheck, null by default, that only the companion itself can assign.
 */
package com.ixbevia.lib.common.util

class StateHolder {

    companion object {

        var checker: StateCheck? = null
            private set
    }

    fun interface StateCheck {
        fun check(): Boolean
    }
}
