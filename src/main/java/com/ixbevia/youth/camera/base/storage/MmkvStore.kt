/*
 * Keeps one lazily created store and one default MMKV handle. The companion initializes the
 * library and migrates SharedPreferences, and the instance methods read and write typed values on
 * the default handle unless another handle is passed. init must run before mmkv is first read,
 * because opening the handle needs an initialized library.
 */
package com.ixbevia.youth.camera.base.storage

import android.content.SharedPreferences
import android.os.Parcelable
import com.ixbevia.lib.common.util.AppUtils
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

class MmkvStore private constructor() {

    companion object {

        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MmkvStore() }

        val instance: MmkvStore get() = instanceHolder.value

        private val mmkvHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createMmkv() }

        val mmkv: MMKV get() = mmkvHolder.value

        fun init(config: MmkvConfig) {
            val context = config.context
            val rootDir: String?
            if (config.rootDir == null) {
                rootDir = config.context.filesDir.absolutePath.plus("/mmkv")
            } else {
                rootDir = config.rootDir
            }
            val loader = config.loader
            // An explicit log level wins; otherwise debug builds log at debug level and all others
            // at info.
            val logLevel = config.logLevel ?: if (AppUtils.isDebugMode()) MMKVLogLevel.LevelDebug
            else MMKVLogLevel.LevelInfo
            MMKV.initialize(context, rootDir, loader, logLevel)
        }

        // Moves the SharedPreferences content into MMKV only once, then empties the preferences
        fun importPreferences(sharedPreferences: SharedPreferences, mmkv: MMKV = this.mmkv) {
            // The IMPORT_SP marker is written only after the import and the clearing, so a run
            // that is cut short repeats the import on the next start.
            if (!mmkv.getBoolean("IMPORT_SP", false)) {
                mmkv.importFromSharedPreferences(sharedPreferences)
                sharedPreferences.edit().clear().apply()
                mmkv.putBoolean("IMPORT_SP", true)
            }
        }

        fun createMmkv(
            mmapID: String? = null,
            mode: Int? = null,
            cryptKey: String? = null,
            rootPath: String? = null
        ): MMKV {
            // With no ID the default MMKV is opened and rootPath is ignored; otherwise the ID
            // selects a separate store. Mode falls back to 1 in both branches.
            return if (mmapID == null) {
                MMKV.defaultMMKV(mode ?: 1, cryptKey)
            } else {
                MMKV.mmkvWithID(mmapID, mode ?: 1, cryptKey, rootPath)
            }
        }
    }

    /**
     * Dispatches on the runtime type to the matching encode overload and returns its result; a
     * type with no match returns false and writes nothing.
     */
    fun putValue(key: String, value: Any, mmkv: MMKV = Companion.mmkv): Boolean {
        var result = false
        when (value) {
            is String -> {
                result = mmkv.encode(key, value)
            }

            is Boolean -> {
                result = mmkv.encode(key, value)
            }

            is Int -> {
                result = mmkv.encode(key, value)
            }

            is Long -> {
                result = mmkv.encode(key, value)
            }

            is Double -> {
                result = mmkv.encode(key, value)
            }

            is Float -> {
                result = mmkv.encode(key, value)
            }

            is Set<*> -> {
                try {
                    // Any exception from the cast or the encode is swallowed, and the result stays
                    // false.
                    result = mmkv.encode(key, value as MutableSet<String>)
                } catch (e: Exception) {
                }
            }

            is ByteArray -> {
                result = mmkv.encode(key, value)

            }

            else -> {
                if (value is Parcelable) {
                    result = mmkv.encode(key, value)
                }
            }
        }
        return result
    }

    /**
     * Each reader takes an optional MMKV, so the same key can be read from a store other than the
     * default.
     */
    fun getBoolean(key: String, defValue: Boolean = false, mmkv: MMKV = Companion.mmkv): Boolean {
        return mmkv.decodeBool(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0, mmkv: MMKV = Companion.mmkv): Long {
        return mmkv.decodeLong(key, defValue)
    }

    fun getString(key: String, defValue: String? = null, mmkv: MMKV = Companion.mmkv): String? {
        return mmkv.decodeString(key, defValue)
    }

    fun <T : Parcelable> getParcelable(
        key: String, tClass: Class<T>, defValue: T? = null, mmkv: MMKV = Companion.mmkv
    ): T? {
        return mmkv.decodeParcelable(key, tClass, defValue)
    }

    /**
     * remove and clear always act on the default handle and report true whatever happened.
     */
    fun remove(key: String): Boolean {
        val mmkv = Companion.mmkv
        mmkv.removeValueForKey(key)
        return true
    }

    fun clear(): Boolean {
        val mmkv = Companion.mmkv
        mmkv.clearAll()
        return true
    }
}
