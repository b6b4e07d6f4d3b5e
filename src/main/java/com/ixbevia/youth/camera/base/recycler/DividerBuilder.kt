/*
 * A RecyclerView ItemDecoration that draws nothing and only sets item offsets. In linear mode,
 * each item except the last gets dividerSize after it, with head and tail spacing optional. Grid
 * mode splits column gaps evenly across spanCount cells. Settings apply to the next layout pass.
 */
package com.ixbevia.youth.camera.base.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 透明分割线：按 dividerSize 在条目之间留出间隔，drawHead / drawTail 决定首尾（网格为四周）是否也留间隔
 */
class DividerBuilder(val context: Context) : RecyclerView.ItemDecoration() {

    private var dividerSize = 0
    private var layoutMode = LayoutMode.LINEAR
    private var drawHead = false
    private var drawTail = false

    fun setDividerSize(size: Int) {
        dividerSize = size
    }

    fun setLayoutMode(mode: LayoutMode) {
        layoutMode = mode
    }

    fun setDrawHead(draw: Boolean) {
        drawHead = draw
    }

    fun setDrawTail(draw: Boolean) {
        drawTail = draw
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed can report no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        val manager = parent.layoutManager
        // Any manager that is not a LinearLayoutManager is treated as vertical. GridLayoutManager
        // extends LinearLayoutManager and keeps its own orientation.
        val vertical = (manager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL
        // GRID rules need a GridLayoutManager; otherwise linear rules apply.
        if (layoutMode == LayoutMode.GRID && manager is GridLayoutManager) {
            gridOffsets(outRect, position, count, manager.spanCount, vertical)
            return
        }
        val before = if (position == 0) (if (drawHead) dividerSize else 0) else 0
        // With dividerSize 10, 3 items and no head or tail spacing, items 0 and 1 get 10 after
        // them and item 2 gets 0.
        val after = if (position == count - 1) (if (drawTail) dividerSize else 0) else dividerSize
        if (vertical) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    /**
     * Equal cells: each of the spanCount columns gives up the same width, so the gaps between
     * columns (and, with head/tail, the outer edges) are all dividerSize.
     */
    private fun gridOffsets(outRect: Rect, position: Int, count: Int, spanCount: Int, vertical: Boolean) {
        // Assumes every item fills one cell; span sizes are not consulted.
        val column = position % spanCount
        val edge = drawHead || drawTail
        val start: Int
        val end: Int
        if (edge) {
            // With dividerSize 12 and spanCount 3 (edge on), the columns get start/end 12/4, 8/8
            // and 4/12. Every cell loses 16 and each inner gap is 12. Either drawHead or drawTail
            // turns on both side edges.
            start = dividerSize - column * dividerSize / spanCount
            end = (column + 1) * dividerSize / spanCount
        } else {
            start = column * dividerSize / spanCount
            // Without edges the same example gives 0/8, 4/4 and 8/0: every cell loses 8 and inner
            // gaps are 12.
            end = dividerSize - (column + 1) * dividerSize / spanCount
        }
        val firstRow = position < spanCount
        // Marks the last, possibly partial, row. With count 7 and spanCount 3 it is position 6
        // only; with count 9 it is positions 6 to 8.
        val lastRow = position >= count - (count - 1) % spanCount - 1
        val top = if (firstRow) (if (drawHead) dividerSize else 0) else 0
        val bottom = if (lastRow) (if (drawTail) dividerSize else 0) else dividerSize
        // In a horizontal grid, rows and columns swap axes.
        if (vertical) outRect.set(start, top, end, bottom) else outRect.set(top, start, bottom, end)
    }
}
