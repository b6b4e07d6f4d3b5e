/*
 * Horizontal tab strip bound to a ViewPager. setViewPager fills an inner LinearLayout with one
 * equally weighted TextView per adapter page, where a click selects that page, and it listens for
 * page changes. updateTabs bolds and darkens the current tab and greys the others. It then
 * invalidates the strip, so onDraw paints a bar along the bottom edge under the current tab's
 * bounds. The adapter must already be set on the pager when setViewPager is called.
 */
package com.ixbevia.youth.camera.widget.slidetab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 标签栏：每页一个标题（取自 adapter 的 getPageTitle），点击切页，当前页标题加粗并画下划线
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabs = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3A94") }
    /**
     * 3dp in pixels, for example 9px at density 3.
     */
    private val indicatorHeight = 3 * resources.displayMetrics.density

    init {
        // The strip is stretched to the view's width so that the weighted tabs share that width.
        isFillViewport = true
        // A ViewGroup skips onDraw by default, and this call lets the indicator be drawn.
        setWillNotDraw(false)
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        tabs.removeAllViews()
        // Without an adapter the strip stays empty, but the pager is kept, so onDraw finds no
        // child and draws no bar.
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setOnClickListener { pager.currentItem = i }
            }
            // Width 0 with weight 1 splits the width evenly, so four tabs in 1080px get 270px
            // each.
            tabs.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateTabs()
        })
        updateTabs()
    }

    private fun updateTabs() {
        val current = viewPager?.currentItem ?: 0
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).apply {
                // Fake bold thickens the glyphs without needing another typeface.
                paint.isFakeBoldText = i == current
                setTextColor(if (i == current) Color.BLACK else Color.GRAY)
                invalidate()
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The current item is used as a child index; with no pager or no such child the bar is
        // skipped.
        val tab = tabs.getChildAt(viewPager?.currentItem ?: return) ?: return
        canvas.drawRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(), indicatorPaint)
    }
}
