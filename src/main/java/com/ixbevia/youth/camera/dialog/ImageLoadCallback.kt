package com.ixbevia.youth.camera.dialog

import com.ixbevia.youth.camera.base.image.LoadOptions

/**
 * This holds no state, so one shared object serves every LoadingDialog.
 */
object ImageLoadCallback : (LoadOptions)->Unit{
    override fun invoke(p1: LoadOptions) {
        p1.setAsBitmap()
    }
}
