/*
 * Callback that receives the position of a selected item.
 */
package com.ixbevia.youth.camera.base.recycler

interface ItemPositionListener {

    fun onPositionSelected(position: Int)

}
