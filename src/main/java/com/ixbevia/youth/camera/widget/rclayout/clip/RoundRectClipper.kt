/*
 * Builds a clip path whose right edge leans inward toward the bottom. A rounded rectangle of the
 * layer's size is intersected with a shape whose bottom-right corner is moved left by
 * inclineRightBottomMargin. Radii use addRoundRect's pair order, so index 2 and index 4 are the x
 * radii of the top-right and bottom-right corners.
 */
package com.ixbevia.youth.camera.widget.rclayout.clip

import android.graphics.Path
import android.graphics.RectF

object RoundRectClipper {
    fun buildPath(radii: FloatArray, mLayer: RectF, inclineRightBottomMargin: Long): Path {
        // Sizes are truncated to whole pixels, and the path starts at 0,0 whatever the layer's
        // left and top are.
        val w = mLayer.width().toInt()
        val h = mLayer.height().toInt()
        val roundCornerTopRight = radii[2]
        val roundCornerBottomRight = radii[4]
        //绘制指定范围的圆角矩形
        //  - 通过在指定的矩形中添加一个圆角矩形
        //  - Path.Direction.CW 顺时针 Path.Op.INTERSECT 相交
        val roundRectPath = Path()
        roundRectPath.addRoundRect(0f, 0f, w.toFloat(), h.toFloat(), radii, Path.Direction.CW)
        roundRectPath.close()
        //右侧倾斜的梯形：右下角向左偏移 inclineRightBottomMargin，再与圆角矩形取交集
        val trapezoidPath = Path()
        trapezoidPath.moveTo(0f, 0f)
        trapezoidPath.lineTo(w - roundCornerTopRight, 0f)
        val reactFTopRight = RectF(
                w - roundCornerTopRight * 2,
                0f, w.toFloat(), roundCornerTopRight * 2)
        trapezoidPath.arcTo(reactFTopRight, -90f, 90f, false)
        val reactFBottomRight = RectF(
                w - roundCornerBottomRight * 2 - inclineRightBottomMargin,
                h - roundCornerBottomRight * 2,
                w.toFloat() - inclineRightBottomMargin, h.toFloat())
        // Slanted edge. With w=200, h=100, both radii 10 and margin 30, it runs from (200,10) to
        // (170,90), and the arc then ends at (160,100).
        trapezoidPath.lineTo(w.toFloat() - inclineRightBottomMargin, h - roundCornerBottomRight)
        trapezoidPath.arcTo(reactFBottomRight, 0f, 90f, false)
        // The left side stays straight here; its rounded corners come from the intersection with
        // roundRectPath.
        trapezoidPath.lineTo(0f, h.toFloat())
        trapezoidPath.close()
        roundRectPath.op(trapezoidPath, Path.Op.INTERSECT)
        roundRectPath.close()
        return roundRectPath
    }
}
