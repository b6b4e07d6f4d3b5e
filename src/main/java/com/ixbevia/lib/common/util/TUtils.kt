/*
 * Creates an instance of the index-th type argument of obj's generic superclass through
 * reflection. It returns null after printing the stack trace if anything fails, such as a
 * non-parameterized superclass, an index out of range, or a class that cannot be instantiated.
 */
package com.ixbevia.lib.common.util

import java.lang.reflect.ParameterizedType

object TUtils {

    fun <T> newTypeInstance(obj: Any, index: Int): T? {
        var tClass: T? = null
        try {
            val pt = obj.javaClass.genericSuperclass as ParameterizedType
            tClass = (pt.actualTypeArguments[index] as Class<T>).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tClass
    }
}
