/*
 * Adapts two model lists to DiffUtil and hands each non-null item pair to a DiffCallback, which
 * decides identity, content and payload. A null list counts as empty for the sizes and makes every
 * comparison false.
 */
package com.ixbevia.youth.camera.base.recycler

import androidx.recyclerview.widget.DiffUtil

/**
 * The constructor takes the new list first and the old one second, so callers must pass them in
 * that order.
 */
class ModelDiffCallback(
    private val newModels: List<Any>?,
    private val oldModels: List<Any>?,
    private val callback: DiffCallback,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldModels?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newModels?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldModels == null || newModels == null) {
            return false
        }
        val oldItem = oldModels[oldItemPosition]
        val newItem = newModels[newItemPosition]
        // Two null items count as the same, while a null against a value never matches.
        return if (oldItem != null && newItem != null) {
            callback.areItemsTheSame(oldItem, newItem)
        } else oldItem == null && newItem == null
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldModels == null || newModels == null) {
            return false
        }
        val oldItem = oldModels[oldItemPosition]
        val newItem = newModels[newItemPosition]
        return if (oldItem != null && newItem != null) {
            callback.areContentsTheSame(oldItem, newItem)
        } else oldItem == null && newItem == null
    }

    /**
     * Returns null, meaning no partial-change payload, when either list or either item is null.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        if (oldModels != null && newModels != null) {
            val oldItem = oldModels[oldItemPosition]
            val newItem = newModels[newItemPosition]
            if (oldItem != null && newItem != null) {
                return callback.getChangePayload(oldItem, newItem)
            }
        }
        return null
    }
}
