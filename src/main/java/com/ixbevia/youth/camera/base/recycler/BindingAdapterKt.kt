/*
 * Extensions that configure a RecyclerView in a chain: pick a linear or grid layout manager, build
 * and attach a BindingAdapter, add a divider, and read or replace data through the attached
 * adapter. Every data accessor goes through getBindingAdapter, so each throws when the adapter is
 * missing or of another type.
 */
package com.ixbevia.youth.camera.base.recycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 获取 BindingAdapter，未设置时抛出异常
 */
fun RecyclerView.getBindingAdapter(): BindingAdapter {
    // A null adapter and an adapter of another class both reach the throw, because the safe cast
    // gives null in each case.
    return this.adapter.let { it as? BindingAdapter } ?: throw NullPointerException("RecyclerView without BindingAdapter")
}


/**
 * 创建并设置 BindingAdapter
 */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    // The block configures the adapter before it is attached, so the RecyclerView only ever sees
    // it fully set up.
    block(adapter, this)
    this.adapter = adapter
    return adapter
}

/**
 * 网格布局
 */
fun RecyclerView.grid(spanCount: Int = 1,
                      orientation:Int = GridLayoutManager.VERTICAL,
                      reverseLayout:Boolean = false,
                      spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null): RecyclerView{
    GridLayoutManager(context, spanCount,orientation,reverseLayout).let {
        // Without a lookup the manager keeps its default, where each item spans one column.
        if (spanSizeLookup != null) it.spanSizeLookup = spanSizeLookup
        layoutManager = it
    }
    return this
}

/**
 * 线性布局
 */
fun RecyclerView.linear(
    orientation:Int = LinearLayoutManager.VERTICAL,
    reverseLayout:Boolean = false,
    stackFromEnd:Boolean=false,
    recycleChildrenOnDetach: Boolean = false
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout).apply {
        this.stackFromEnd = stackFromEnd
        this.recycleChildrenOnDetach = recycleChildrenOnDetach
    }
    return this
}


/**
 * 设置数据
 */
var RecyclerView.models
    get()= getBindingAdapter().models
    set(value) { getBindingAdapter().models = value }

/**
 * 可变数据列表，数据不是 ArrayList 时为 null
 */
@Suppress("UNCHECKED_CAST")
val RecyclerView.mutable: ArrayList<Any?>?
    get() = getBindingAdapter().models as? ArrayList<Any?>

/**
 * 更新数据
 */
fun RecyclerView.notifyItemChanged(position: Int,data:Any?,payload:Boolean = false){
    getBindingAdapter().notifyItemChanged(position,data,payload)
}


/**
 * 创建分割线
 */
fun RecyclerView.divider(block: DividerBuilder.() -> Unit) = DividerBuilder(context).run {
    // Runs the builder block, adds the builder itself as the item decoration, then returns the
    // RecyclerView for chaining.
    block()
    addItemDecoration(this)
    this@divider
}
