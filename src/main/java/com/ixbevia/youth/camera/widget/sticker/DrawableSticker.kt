/*
 * A drawable placed by its own matrix. It is always drawn at its intrinsic size from the origin,
 * and the matrix maps that local box into view coordinates. draw, mappedCorners and mappedCenter
 * go from local to view coordinates. contains goes from view to local through the inverse, so hit
 * tests stay exact under rotation and scale.
 */
package com.ixbevia.youth.camera.widget.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable

/**
 * 贴纸：一张 Drawable 加上它在 StickerView 中的变换矩阵
 */
open class DrawableSticker(val drawable: Drawable) {
    val matrix = Matrix()
    /**
     * Kept at least 1, because a drawable without an intrinsic size reports -1.
     */
    val width: Int get() = drawable.intrinsicWidth.coerceAtLeast(1)
    val height: Int get() = drawable.intrinsicHeight.coerceAtLeast(1)

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        canvas.restore()
    }

    /** 四个角在视图坐标中的位置：左上、右上、左下、右下 (x, y 交替) */
    fun mappedCorners(): FloatArray {
        val pts = floatArrayOf(0f, 0f, width.toFloat(), 0f, 0f, height.toFloat(), width.toFloat(), height.toFloat())
        matrix.mapPoints(pts)
        return pts
    }

    fun mappedCenter(): FloatArray {
        val pt = floatArrayOf(width / 2f, height / 2f)
        matrix.mapPoints(pt)
        return pt
    }

    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        // A matrix that cannot be inverted, such as one with scale 0, hits nothing.
        if (!matrix.invert(inverse)) return false
        val pt = floatArrayOf(x, y)
        inverse.mapPoints(pt)
        return pt[0] in 0f..width.toFloat() && pt[1] in 0f..height.toFloat()
    }
}
