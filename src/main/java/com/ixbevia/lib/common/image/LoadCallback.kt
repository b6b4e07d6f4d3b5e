/*
 * Generic callback that receives either a result on success or an error message string.
 */
package com.ixbevia.lib.common.image

interface LoadCallback<T> {

    fun onSuccess(result: T)

    fun onError(msg: String)
}
