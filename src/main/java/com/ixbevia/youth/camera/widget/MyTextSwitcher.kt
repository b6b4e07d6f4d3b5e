/*
 * TextSwitcher that builds its own single-line white TextViews and slides each new line in from
 * below while the old line leaves upward. setDataList shows the first item without animation and
 * resets the position. startScroll posts scrollTask, which moves index cyclically, animates the
 * next item in and reposts itself every interval. stopScroll removes the pending task. A new list
 * does not stop a running scroll.
 */
package com.ixbevia.youth.camera.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * 跑马灯：按间隔依次向上滚动显示列表中的文字
 */
class MyTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {

    private var dataList: List<String> = emptyList()
    private var index = 0
    private var interval = 0L

    private val scrollTask = object : Runnable {
        override fun run() {
            if (dataList.isNotEmpty()) {
                // The index wraps around, so with three items it goes 0, 1, 2, 0.
                index = (index + 1) % dataList.size
                setText(dataList[index])
            }
            // Reposts even after the list has become empty, so the loop keeps going until
            // stopScroll.
            postDelayed(this, interval)
        }
    }

    init {
        // The factory must be set before any text is shown, because the switcher creates its
        // children through makeView.
        setFactory(this)
        // Offsets are fractions of the view's own height: a line comes in from one height below
        // and leaves to one height above.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    override fun makeView(): View = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.WHITE)
        textSize = 12f
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
    }

    fun setDataList(list: List<String>) {
        dataList = list
        index = 0
        // Swaps without animation; an empty list shows null text.
        setCurrentText(list.firstOrNull())
    }

    /**
     * 每隔 interval 毫秒切换到下一条；少于两条时不滚动
     */
    fun startScroll(interval: Long) {
        // Any pending task is removed first, so repeated calls never run two loops.
        stopScroll()
        this.interval = interval
        // With fewer than two items the text stays still.
        if (dataList.size > 1) {
            postDelayed(scrollTask, interval)
        }
    }

    fun stopScroll() {
        removeCallbacks(scrollTask)
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 300 }
}
