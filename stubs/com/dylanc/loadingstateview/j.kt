// Stand-in for LoadingStateView (not served here), R8 name j: a() makes a property delegate that keeps an
// extension property's value in the title bar configuration's extras, under the property's name.
package com.dylanc.loadingstateview

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object j {
    @JvmStatic
    fun <T : i, V> a(): ReadWriteProperty<T, V> = object : ReadWriteProperty<T, V> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: T, property: KProperty<*>): V = thisRef.extras[property.name] as V

        override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
            thisRef.extras[property.name] = value
        }
    }
}
