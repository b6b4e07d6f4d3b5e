/*
 * Selects which offset rules DividerBuilder applies; GRID also needs a GridLayoutManager.
 */
package com.ixbevia.youth.camera.base.recycler

/**
 * 分割线的布局方式：线性列表只在条目之间留间隔，网格在行、列之间都留间隔
 */
enum class LayoutMode {
    LINEAR, GRID
}
