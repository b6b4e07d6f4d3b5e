/*
 * Image view whose drawing is clipped to the rounded path of an RCHelper built from the same XML
 * attributes. onSizeChanged keeps the path matched to the view's size. onDraw clips, draws the
 * image, draws the stroke and restores, in that order.
 */
package com.ixbevia.youth.camera.widget.rclayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片，可描边（选中态用）
 */
open class RCImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val helper = RCHelper(context, attrs)

    fun setStrokeColor(color: Int) {
        helper.strokeColor = color
        // The path does not depend on the stroke, so a redraw is enough and no size update is
        // needed.
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        helper.strokeWidth = width
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        helper.onSizeChanged(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        helper.clip(canvas)
        super.onDraw(canvas)
        helper.drawStroke(canvas)
        canvas.restore()
    }
}
