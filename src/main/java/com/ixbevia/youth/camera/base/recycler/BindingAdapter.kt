/*
 * A RecyclerView adapter driven by lambdas. addType maps a model class to a layout id, and that id
 * is the view type. onCreateViewHolder inflates it, and onBind or onPayload fill the
 * BindingHolder. The holder knows its model position, so bind code reads data through getModel.
 */
package com.ixbevia.youth.camera.base.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ixbevia.youth.camera.base.image.loadImage

/**
 * 通用列表适配器：按数据类型注册布局（布局 id 即 itemViewType），在 onBind 中通过 BindingHolder 绑定数据
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingHolder>() {

    /** 数据类型 -> 由数据和位置得到布局 id */
    private val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()

    /**
     * Both callbacks are optional. Without onBind, rows are inflated but left unbound.
     */
    private var onBind: (BindingHolder.() -> Unit)? = null
    private var onPayload: (BindingHolder.(List<Any>) -> Unit)? = null

    /**
     * 数据列表。非 ArrayList 的列表会被拷贝成 ArrayList，以便 mutable 修改；赋值后整体刷新
     */
    var models: List<Any?>? = null
        set(value) {
            // An ArrayList is kept as the same instance, so later changes by the caller show up
            // here. Any other list is copied.
            field = when (value) {
                null -> null
                is ArrayList -> value
                else -> ArrayList(value)
            }
            notifyDataSetChanged()
        }

    /** 可修改的数据列表，未设置数据时先设置一个空列表 */
    @Suppress("UNCHECKED_CAST")
    val mutable: ArrayList<Any?>
        get() = models as? ArrayList<Any?> ?: ArrayList<Any?>().also { models = it }

    val modelCount: Int
        get() = models?.size ?: 0

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        addType(M::class.java) { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(position: Int) -> Int) {
        addType(M::class.java, block as Any.(Int) -> Int)
    }

    fun addType(clazz: Class<*>, block: Any.(position: Int) -> Int) {
        typePool[clazz] = block
    }

    fun onBind(block: BindingHolder.() -> Unit) {
        onBind = block
    }

    /** 带 payload 的局部刷新，见 notifyItemChanged(position, data, payload) */
    fun onPayload(block: BindingHolder.(payloads: List<Any>) -> Unit) {
        onPayload = block
    }

    @Suppress("UNCHECKED_CAST")
    open fun <M> getModel(position: Int): M = models!![position] as M

    override fun getItemCount(): Int = modelCount

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position)
            ?: throw IllegalStateException("No model at position $position")
        // An exact class match wins. Otherwise the first registered supertype in registration
        // order is used. For example, with Any registered before CharSequence, a String row gets
        // the Any layout.
        val block = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("No addType for ${model.javaClass.name}")
        // The layout id becomes the view type, which onCreateViewHolder inflates directly.
        return block(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BindingHolder(itemView)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // Set before onBind so that holder.getModel reads the row being bound.
        holder.modelPosition = position
        onBind?.invoke(holder)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int, payloads: MutableList<Any>) {
        val block = onPayload
        // Falls back to a full bind when there is no payload or no onPayload block.
        if (payloads.isNotEmpty() && block != null) {
            holder.modelPosition = position
            block(holder, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Puts data at position (when the list can be changed) and refreshes that item; with payload
     * the item gets a partial refresh through onPayload, carrying data as the payload.
     */
    fun notifyItemChanged(position: Int, data: Any?, payload: Boolean = false) {
        val list = models as? ArrayList<Any?>
        // The list is left unchanged when it is not an ArrayList, the index is out of range, or
        // data is null. The item is still refreshed.
        if (list != null && position in list.indices && data != null) {
            list[position] = data
        }
        // RecyclerView's payload overload passes data in the payload list that onPayload receives.
        if (payload && data != null) notifyItemChanged(position, data) else notifyItemChanged(position)
    }

    inner class BindingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /** 绑定时的数据位置 */
        var modelPosition: Int = RecyclerView.NO_POSITION
            /**
             * Only the adapter sets this, on every bind.
             */
            internal set

        val bindingPosition: Int
            get() = modelPosition

        fun <M> getModel(): M = this@BindingAdapter.getModel(modelPosition)

        /**
         * Calls findViewById on each use, so an id missing from the layout returns null.
         */
        fun <V : View> findView(id: Int): V = itemView.findViewById(id)

        /** 点击条目 */
        fun itemClicked(block: BindingHolder.(View) -> Unit) {
            itemView.setOnClickListener { block(this, it) }
        }

        /** 点击条目内的某个 view */
        fun onClick(id: Int, block: BindingHolder.(View) -> Unit) {
            findView<View>(id).setOnClickListener { block(this, it) }
        }

        fun setText(id: Int, text: CharSequence?) {
            findView<TextView>(id).text = text
        }

        fun setTextColor(id: Int, color: Int) {
            findView<TextView>(id).setTextColor(color)
        }

        fun loadImage(id: Int, url: String?) {
            findView<ImageView>(id).loadImage(url)
        }

        fun setImageResource(id: Int, resId: Int) {
            findView<ImageView>(id).setImageResource(resId)
        }

        fun setBackgroundResource(id: Int, resId: Int) {
            findView<View>(id).setBackgroundResource(resId)
        }

        fun setBackgroundColor(id: Int, color: Int) {
            findView<View>(id).setBackgroundColor(color)
        }

        fun setPadding(id: Int, left: Int, top: Int, right: Int, bottom: Int) {
            findView<View>(id).setPadding(left, top, right, bottom)
        }
    }
}
