/*
 * Declares the storage contract that KeyValueProxy forwards to: each put reports success as a
 * Boolean, and each get takes a default value.
 */
package com.ixbevia.lib.data

import android.os.Parcelable

/**
 * 本地键值对存储抽象
 * 可用来替换SharePrefence存储方案
 */
interface KeyValueStore {

    fun putBoolean(key:String, value: Boolean):Boolean
    fun getBoolean(key:String, defValue:Boolean):Boolean

    fun putString(key:String, value:String):Boolean
    fun getString(key:String,defValue:String?):String?

    fun putLong(key:String, value:Long):Boolean
    fun getLong(key: String, defValue:Long):Long

    fun putParcelable(key:String, value:Parcelable):Boolean
    /**
     * The Class argument lets the store rebuild the concrete Parcelable type.
     */
    fun <T:Parcelable> getParcelable(key:String,clazz:Class<T>,defValue:T?=null):T?

    fun remove(key:String):Boolean

    fun clear():Boolean
}
