/*
 * Implements KeyValueStore on top of MMKV. Construction initializes the library and migrates the
 * default SharedPreferences, and each accessor then delegates to the shared MmkvStore instance and
 * its default MMKV handle. Writes go through putValue, which picks the encoder by the value's
 * runtime type.
 */
package com.ixbevia.youth.camera.base.storage

import android.os.Parcelable
import android.preference.PreferenceManager
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueStore

class MmkvPreferences : KeyValueStore {

    /**
     * MMKV must be initialized before importPreferences reads the lazily created default handle,
     * so this order matters; the import itself runs only once because MmkvStore keeps a flag in
     * MMKV.
     */
    init {
        val context = AppUtils.getContext()
        MmkvStore.init(MmkvConfig(context))
        val sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext())
        MmkvStore.importPreferences(sp)
    }

    override fun putParcelable(key: String, value: Parcelable): Boolean {
        return MmkvStore.instance.putValue(key, value)
    }

    override fun <T : Parcelable> getParcelable(
        key: String, tClass: Class<T>, defValue: T?
    ): T? {
        return MmkvStore.instance.getParcelable(key, tClass, defValue)
    }

    override fun putString(key: String, value: String): Boolean {
        return MmkvStore.instance.putValue(key, value)
    }

    override fun getString(key: String, defValue: String?): String? {
        return MmkvStore.instance.getString(key, defValue)
    }

    override fun putLong(key: String, value: Long): Boolean {
        return MmkvStore.instance.putValue(key, value)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return MmkvStore.instance.getLong(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean): Boolean {
        return MmkvStore.instance.putValue(key, value)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return MmkvStore.instance.getBoolean(key, defValue)
    }

    /**
     * remove and clear report true without checking the outcome.
     */
    override fun remove(key: String): Boolean {
        return MmkvStore.instance.remove(key)
    }

    override fun clear(): Boolean {
        return MmkvStore.instance.clear()
    }
}
