/*
 * Callback for an async result: onSuccess gets the value, onError gets an optional message.
 */
package com.ixbevia.lib.common.ui.mvp

interface  DataCallback<T> {
    fun onSuccess(t: T)

    fun onError(msg: String?)
}
