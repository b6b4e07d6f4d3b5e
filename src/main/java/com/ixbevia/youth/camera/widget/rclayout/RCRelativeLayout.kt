/*
 * Layout that clips its children, but not its own background, to the rounded path. The clip is
 * applied in dispatchDraw, which draws only the children, and the stroke is drawn on top of them.
 */
package com.ixbevia.youth.camera.widget.rclayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 圆角容器：子 View 裁剪在圆角区域内
 */
open class RCRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val helper = RCHelper(context, attrs)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        helper.onSizeChanged(w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        helper.clip(canvas)
        super.dispatchDraw(canvas)
        helper.drawStroke(canvas)
        canvas.restore()
    }
}
