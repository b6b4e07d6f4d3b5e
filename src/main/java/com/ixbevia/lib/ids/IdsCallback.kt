/*
 * Has a single method, so OaidManager can pass its supplier handler as a lambda.
 */
package com.ixbevia.lib.ids

import com.bun.miitmdid.interfaces.IdSupplier

fun interface IdsCallback {
    fun update(idSupplier: IdSupplier)
}
