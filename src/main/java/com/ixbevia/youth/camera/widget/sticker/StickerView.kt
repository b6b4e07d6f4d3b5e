/*
 * Draws DrawableSticker objects over a FrameLayout's children and lets the user move, scale and
 * rotate them by touch. addSticker fits a sticker to the view, centres it and selects it.
 * dispatchDraw paints the children, then every sticker, then a border and the icons around the
 * selected sticker. A gesture starts at ACTION_DOWN, which saves the selected sticker's matrix and
 * the finger's distance and angle from its centre. Each later move rebuilds the matrix from that
 * saved copy, either by translating it or, through an icon's StickerIconConfig, by
 * zoomAndRotateCurrentSticker. saveToFile renders the same picture into a JPEG with the selection
 * hidden.
 */
package com.ixbevia.youth.camera.widget.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import java.io.File
import java.io.FileOutputStream
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * 贴纸容器：子 View（如背景素材）在下，贴纸画在其上；可拖动贴纸，拖动角按钮缩放旋转，saveToFile 导出整张图
 */
class StickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Drawing order: later entries are drawn on top, and ACTION_DOWN picks the last one hit, so
     * the topmost sticker wins.
     */
    private val stickers = ArrayList<DrawableSticker>()
    private val icons = ArrayList<StickerIcon>()
    private var locked = false
    private var constrained = false
    /**
     * The selected sticker; null means nothing is selected, so no border or icons are drawn and
     * none can be touched.
     */
    private var handlingSticker: DrawableSticker? = null
    private var currentIcon: StickerIcon? = null
    private var dragging = false
    /**
     * The selected sticker's matrix at ACTION_DOWN. Every move restarts from it, so changes from
     * successive move events never pile up.
     */
    private val downMatrix = Matrix()
    private var downX = 0f
    private var downY = 0f
    /**
     * Distance from the sticker's centre to the finger at ACTION_DOWN, with the angle below in
     * degrees; these are the baselines for zooming and rotating.
     */
    private var oldDistance = 0f
    private var oldRotation = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2f
    }

    init {
        setWillNotDraw(false)
    }

    fun setIcons(list: List<StickerIcon>) {
        icons.clear()
        icons.addAll(list)
        invalidate()
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
        invalidate()
    }

    fun setConstrained(constrained: Boolean) {
        this.constrained = constrained
    }

    /**
     * position 1 = 居中；贴纸按比例缩放到能完整放进视图
     */
    fun addSticker(sticker: DrawableSticker, position: Int) {
        // Before layout the size is 0 and the scale below would come out 0, so the call is retried
        // once the view has been laid out.
        if (width == 0 || height == 0) {
            post { addSticker(sticker, position) }
            return
        }
        // Largest uniform scale that fits the whole sticker. A 500×500 sticker in a 1080×1920 view
        // gets min(2.16, 3.84) = 2.16 and becomes 1080 px square, and the translate below moves it
        // down by (1920 − 1080) / 2 = 420 px.
        val scale = minOf(width.toFloat() / sticker.width, height.toFloat() / sticker.height)
        sticker.matrix.reset()
        sticker.matrix.postScale(scale, scale)
        sticker.matrix.postTranslate((width - sticker.width * scale) / 2f, (height - sticker.height * scale) / 2f)
        stickers.add(sticker)
        // The new sticker becomes the selected one.
        handlingSticker = sticker
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (sticker in stickers) sticker.draw(canvas)
        val sticker = handlingSticker ?: return
        if (locked) return
        // The four corners after the sticker's matrix, as consecutive x,y pairs.
        val c = sticker.mappedCorners()
        // 边框：左上-右上-右下-左下
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint)
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint)
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint)
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint)
        // An icon's gravity picks the corner pair: gravity g reads c[2g] and c[2g+1], so gravity 3
        // sits at c[6], c[7]. Positions are refreshed on every draw, so the icons follow the
        // sticker and hit-testing uses where they were last drawn.
        for (icon in icons) {
            icon.x = c[icon.gravity * 2]
            icon.y = c[icon.gravity * 2 + 1]
            icon.draw(canvas, borderPaint)
        }
    }

    /**
     * While unlocked, every touch is taken from the children so that onTouchEvent drives the
     * stickers. While locked, the children get touches as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !locked || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Icons are hit-tested only when a sticker is selected, because they are drawn
                // only then. A hit icon keeps the current selection.
                currentIcon = if (handlingSticker != null) icons.firstOrNull { it.contains(event.x, event.y) } else null
                if (currentIcon == null) {
                    // No icon was hit, so the topmost sticker under the finger is selected. If no
                    // sticker is there, the selection is cleared.
                    handlingSticker = stickers.lastOrNull { it.contains(event.x, event.y) }
                }
                val sticker = handlingSticker
                if (sticker != null) {
                    downMatrix.set(sticker.matrix)
                    val center = sticker.mappedCenter()
                    oldDistance = distance(center[0], center[1], event.x, event.y)
                    oldRotation = rotation(center[0], center[1], event.x, event.y)
                    // Moves drag the sticker only when the gesture did not start on an icon.
                    dragging = currentIcon == null
                }
                invalidate()
                // Returning false when no sticker was hit gives up the rest of this gesture.
                return sticker != null
            }

            MotionEvent.ACTION_MOVE -> {
                val icon = currentIcon
                if (icon != null) {
                    icon.iconConfig?.onActionMove(this, event)
                } else if (dragging) {
                    handlingSticker?.let {
                        it.matrix.set(downMatrix)
                        it.matrix.postTranslate(event.x - downX, event.y - downY)
                        // Applied after the drag, so the centre is pulled back into the view on
                        // every move.
                        if (constrained) constrainSticker(it)
                    }
                }
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ends the gesture; the sticker stays selected.
                currentIcon = null
                dragging = false
            }
        }
        return true
    }

    /**
     * 以贴纸中心为基准，按手指到中心的距离和角度变化缩放、旋转当前贴纸
     */
    fun zoomAndRotateCurrentSticker(event: MotionEvent) {
        val sticker = handlingSticker ?: return
        // Resetting first makes the centre below the one at ACTION_DOWN. Scaling and rotating
        // around that point leave it in place, so it stays fixed for the whole gesture.
        sticker.matrix.set(downMatrix)
        val center = sticker.mappedCenter()
        // Scale is the ratio of the distances from the centre: 100 px at ACTION_DOWN and 150 px
        // now gives 1.5. A down exactly on the centre has distance 0, and then scaling is skipped
        // instead of dividing by zero.
        if (oldDistance > 0f) {
            val scale = distance(center[0], center[1], event.x, event.y) / oldDistance
            sticker.matrix.postScale(scale, scale, center[0], center[1])
        }
        // Rotates by the change in angle since ACTION_DOWN: a finger that moved from 0° to 30°
        // around the centre turns the sticker by 30°.
        sticker.matrix.postRotate(rotation(center[0], center[1], event.x, event.y) - oldRotation, center[0], center[1])
    }

    /** 贴纸中心不离开视图 */
    private fun constrainSticker(sticker: DrawableSticker) {
        val center = sticker.mappedCenter()
        var dx = 0f
        var dy = 0f
        // Shifts the sticker only as far as needed to put its centre on the nearest edge: a centre
        // at (-20, 50) moves by (20, 0).
        if (center[0] < 0) dx = -center[0]
        if (center[0] > width) dx = width - center[0]
        if (center[1] < 0) dy = -center[1]
        if (center[1] > height) dy = height - center[1]
        sticker.matrix.postTranslate(dx, dy)
    }

    /**
     * 不带边框和按钮，把视图当前画面存为 JPEG
     */
    fun saveToFile(file: File) {
        val selected = handlingSticker
        // With no selection, dispatchDraw returns before drawing the border and icons, so they
        // stay out of the image. The selection is restored right after drawing.
        handlingSticker = null
        // Bitmap.createBitmap rejects a zero size, so a view that has not been laid out still gets
        // a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // JPEG has no alpha channel; the white fill keeps transparent areas white in the file.
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        handlingSticker = selected
        file.parentFile?.mkdirs()
        // Quality 100; use closes the stream once compress returns or throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        bitmap.recycle()
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Angle of the line from the first point to the second, in degrees from -180 to 180.
     */
    private fun rotation(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        Math.toDegrees(atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()
}
