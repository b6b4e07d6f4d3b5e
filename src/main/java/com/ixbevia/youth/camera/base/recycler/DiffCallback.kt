/*
 * Default comparison rules for list diffing; the companion object is a ready instance that uses
 * equality and gives no payload.
 */
package com.ixbevia.youth.camera.base.recycler

interface DiffCallback {


    fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return null
    }

    fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }


    companion object : DiffCallback

}
