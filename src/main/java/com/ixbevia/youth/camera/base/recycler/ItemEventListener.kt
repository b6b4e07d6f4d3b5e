/*
 * Single-method callback for an item event, given the list, its adapter, the holder and the
 * position.
 */
package com.ixbevia.youth.camera.base.recycler

import androidx.recyclerview.widget.RecyclerView

fun interface ItemEventListener {

    fun onItemEvent(
        recyclerView: RecyclerView, adapter: BindingAdapter,
        holder: BindingAdapter.BindingHolder, childPosition: Int
    )

}
