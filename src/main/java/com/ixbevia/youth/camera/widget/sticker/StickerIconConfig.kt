/*
 * Default corner-icon action: each move event zooms and rotates the selected sticker through
 * StickerView.
 */
package com.ixbevia.youth.camera.widget.sticker

import android.view.MotionEvent

/**
 * 角按钮的动作：拖动时缩放并旋转当前贴纸
 */
open class StickerIconConfig {
    open fun onActionMove(view: StickerView, event: MotionEvent) {
        view.zoomAndRotateCurrentSticker(event)
    }
}
