/*
 * Reads the corner radius and stroke from RCAttrs once, then serves its host view through three
 * calls. onSizeChanged rebuilds the path for the new size, clip confines later drawing to that
 * path, and drawStroke outlines the same path. Hosts call clip after canvas.save and drawStroke
 * before restore, in that order.
 */
package com.ixbevia.youth.camera.widget.rclayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.widget.rclayout.clip.RoundRectClipper

/**
 * 圆角裁剪与描边：RCImageView / RCRelativeLayout 共用
 */
class RCHelper(context: Context, attrs: AttributeSet?) {
    /**
     * Eight values, an x and a y radius for each corner, all set to round_corner.
     */
    private val radii = FloatArray(8)
    private val layer = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clipPath = Path()
    var strokeColor: Int = Color.WHITE
    var strokeWidth: Int = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs)
        radii.fill(ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0).toFloat())
        strokeColor = ta.getColor(R.styleable.RCAttrs_stroke_color, Color.WHITE)
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0)
        ta.recycle()
    }

    fun onSizeChanged(w: Int, h: Int) {
        layer.set(0f, 0f, w.toFloat(), h.toFloat())
        // A zero radius falls back to a plain rectangle over the whole view.
        clipPath = if (radii[0] > 0) RoundRectClipper.buildPath(radii, layer, 0)
        else Path().apply { addRect(layer, Path.Direction.CW) }
    }

    /** 在子类绘制前调用，之后的内容只画在圆角区域内 */
    fun clip(canvas: Canvas) {
        // Before the first size change the rectangle is empty, so no clip is applied.
        if (!layer.isEmpty) canvas.clipPath(clipPath)
    }

    fun drawStroke(canvas: Canvas) {
        if (strokeWidth <= 0) return
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        // 描边画在裁剪区内，宽度加倍使可见部分等于 strokeWidth
        paint.strokeWidth = strokeWidth * 2f
        // The path lies on the view's edge, so half of the stroke falls outside the clip. For
        // example, strokeWidth 2 is painted at 4 and 2 of it shows.
        canvas.drawPath(clipPath, paint)
    }
}
