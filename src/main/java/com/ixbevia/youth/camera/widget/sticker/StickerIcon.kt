/*
 * A round button drawn at (x, y) with a fixed radius of 30. Its owner sets the position, and
 * contains tests a touch against a widened circle.
 */
package com.ixbevia.youth.camera.widget.sticker

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * 贴纸角上的操作按钮；gravity 为所在的角：0 左上，1 右上，2 左下，3 右下
 */
class StickerIcon(private val drawable: Drawable?, val gravity: Int) {
    var x = 0f
    var y = 0f
    val radius = 30f
    var iconConfig: StickerIconConfig? = null
        private set

    fun setIconConfig(config: StickerIconConfig) {
        iconConfig = config
    }

    fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawCircle(x, y, radius, paint)
        drawable?.setBounds((x - radius).toInt(), (y - radius).toInt(), (x + radius).toInt(), (y + radius).toInt())
        drawable?.draw(canvas)
    }

    fun contains(px: Float, py: Float): Boolean {
        val dx = px - x
        val dy = py - y
        // Comparing squared distances with a factor of 1.5 gives a hit radius of about 36.7, which
        // is 30 times the square root of 1.5.
        return dx * dx + dy * dy <= radius * radius * 1.5f
    }
}
