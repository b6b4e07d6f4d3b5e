/*
 * Gives the app one process-wide access point to a pluggable KeyValueStore. Every call is
 * forwarded to the handler set through setHandler. Until one is set, writes report false and reads
 * return the caller's default.
 */
package com.ixbevia.lib.data

import android.os.Parcelable

class KeyValueProxy {
    companion object {

        /**
         * A SYNCHRONIZED lazy creates the single instance once, even if several threads call
         * getInstance first.
         */
        private val instanceHolder: Lazy<KeyValueProxy> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                KeyValueProxy()
            }

        fun getInstance() = instanceHolder.value

    }

    private var handler: KeyValueStore? = null

    /**
     * Replaces any earlier store; later calls go to the new one.
     */
    fun setHandler(handler: KeyValueStore) {
        this.handler = handler
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        return handler?.putBoolean(key, value) ?: false
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return handler?.getBoolean(key, defValue) ?: defValue
    }

    fun putLong(key: String, value: Long): Boolean {
        return handler?.putLong(key, value) ?: false
    }

    fun getLong(key: String, defValue: Long): Long {
        return handler?.getLong(key, defValue) ?: defValue
    }

    fun putString(key: String, value: String): Boolean {
        return handler?.putString(key, value) ?: false
    }

    /**
     * The elvis also covers a store that returns null, so a non-null defValue comes back in either
     * case.
     */
    fun getString(key: String, defValue: String? = null): String? {
        return handler?.getString(key, defValue) ?: defValue
    }

    fun putParcelable(key: String, value: Parcelable): Boolean =
        handler?.putParcelable(key, value) ?: false

    fun <T : Parcelable> getParcelable(
        key: String,
        clazz: Class<T>,
        defValue: T? = null
    ): T? =
        handler?.getParcelable(key, clazz, defValue) ?: defValue

    fun remove(key: String): Boolean =
        handler?.remove(key) ?: false

    fun clear(): Boolean =
        handler?.clear() ?: false

}
