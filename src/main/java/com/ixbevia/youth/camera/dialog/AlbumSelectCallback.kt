package com.ixbevia.youth.camera.dialog

class AlbumSelectCallback(private val dialog:PicSelectDialog) : (String?)-> Unit{
    override fun invoke(p1: String?) {
        // This does nothing if the dialog was built without a path callback.
        dialog.pathCallback?.invoke(p1)
    }
}
