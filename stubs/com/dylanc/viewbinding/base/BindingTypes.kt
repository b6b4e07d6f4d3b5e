// Stand-in for ViewBindingKTX (com.dylanc.viewbinding, not served here): finds the ViewBinding class that a
// screen names as a type argument of its generic superclasses.
package com.dylanc.viewbinding.base

import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

internal fun bindingClassOf(owner: Class<*>): Class<*> {
    var type: Class<*>? = owner
    while (type != null && type != Any::class.java) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            generic.actualTypeArguments.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }
                ?.let { return it as Class<*> }
        }
        type = type.superclass
    }
    throw IllegalArgumentException("${owner.name} names no ViewBinding type argument")
}
