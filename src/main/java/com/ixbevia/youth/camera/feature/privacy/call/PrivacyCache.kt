/*
 * A single shared key-value store where put records every key, even with a null value, but stores
 * only non-null values. As a result, hasKey can report a key as set while get still returns the
 * caller's default.
 */
package com.ixbevia.youth.camera.feature.privacy.call

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PrivacyCache {
    private val cache = ConcurrentHashMap<String, Any>()
    // Every key ever put, including those put with a null value.
    private val keys = CopyOnWriteArrayList<String>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(defaultValue: T, key: String): T {
        return cache[key] as? T ?: defaultValue
    }

    fun <T> put(value: T?, key: String) {
        // Repeated puts of one key add duplicates to the list; hasKey only checks presence, so the
        // duplicates do not change its answer.
        keys.add(key)
        value?.let { cache[key] = it }
    }

    fun hasKey(key: String): Boolean = keys.contains(key)

    companion object {
        val instance: PrivacyCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PrivacyCache()
        }
    }
}
