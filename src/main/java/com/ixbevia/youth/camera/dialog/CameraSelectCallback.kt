package com.ixbevia.youth.camera.dialog

class CameraSelectCallback(private val dialog:PicSelectDialog) : (String?)-> Unit {
    override fun invoke(p1: String?) {
        // No path is delivered when pathCallback is null; the result is dropped.
        dialog.pathCallback?.invoke(p1)
    }
}
