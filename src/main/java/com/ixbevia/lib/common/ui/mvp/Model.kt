/*
 * Contract for models a presenter creates. onDestroy is called when the presenter's lifecycle
 * owner is destroyed.
 */
package com.ixbevia.lib.common.ui.mvp

interface Model {
    fun onDestroy()
}
