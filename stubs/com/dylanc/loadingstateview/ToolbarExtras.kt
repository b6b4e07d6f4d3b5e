// Stand-in for LoadingStateView (not served here): toolbarExtras() makes a property delegate that keeps an
// extension property's value in the title bar configuration's extras, under the property's name.
package com.dylanc.loadingstateview

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : ToolbarConfig, V> toolbarExtras(): ReadWriteProperty<T, V> = object : ReadWriteProperty<T, V> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V = thisRef.extras[property.name] as V

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        thisRef.extras[property.name] = value
    }
}
