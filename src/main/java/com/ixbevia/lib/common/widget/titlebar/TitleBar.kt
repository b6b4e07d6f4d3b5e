/*
 * Custom title bar that inflates its own layout and sends left, close, right and title long-press
 * events to one listener. It styles itself from a TitleBarConfig. The constructor reads a config
 * from XML attributes, inflates the layout, then applies the config, and setConfig applies later
 * configs the same way. barHeight and statusBarHeight are set while a config is applied, and
 * onMeasure uses them to fix the bar's height.
 */
package com.ixbevia.lib.common.widget.titlebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixbevia.lib.common.R
import com.ixbevia.lib.common.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * 通用标题栏
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TitleBarView {
    /**
     * Null until setOnMultiClickListener is called. Every handler uses a null-checked call, so
     * taps before then are ignored.
     */
    private var multiClickListener: OnMultiClickListener? = null
    /**
     * Stays null until a config sets fitStatusBar. It then holds the top padding, which is 0 when
     * fitStatusBar is false.
     */
    private var statusBarHeight: Int? = null
    /**
     * Side length for the right text's compound drawable; a config's iconSize overrides it.
     */
    private var iconSize: Int = ScreenUtils.getDimension(R.dimen.size_750_48px).toInt()
    /**
     * Bar height without the status bar; config.height overrides it.
     */
    private var barHeight = ScreenUtils.getDimension(R.dimen.size_750_88px).toInt()

    init {
        val config = TitleBarHelper.fromAttributes(context, attrs)
        // Inflation must come before applyConfig, which looks up the inflated child views.
        initViews()
        applyConfig(config)
    }

    override val container: View
        get() = this

    /**
     * Each view getter calls findViewById on every access, so these ids must exist in the inflated
     * layout.
     */
    override val leftView: View
        get() = findViewById(R.id.left_view)

    val closeView: View
        get() = findViewById(R.id.close_view)

    override val titleView: TextView
        get() = findViewById(R.id.tv_minddle_title)

    override val rightView: TextView
        get() = findViewById(R.id.tv_right)

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true)
        leftView.setOnClickListener {
            multiClickListener?.onLeftClick()
        }
        closeView.setOnClickListener {
            multiClickListener?.onCloseClick()
        }
        rightView.setOnClickListener {
            multiClickListener?.onRightClick()
        }
        titleView.setOnLongClickListener {
            multiClickListener?.onTitleLongClick()
            // Returning true consumes the long press, so no click fires after it.
            true
        }
    }

    /**
     * Fields guarded by let are skipped when null, so a later config keeps the earlier values for
     * them. The other fields are passed to TitleBarHelper as given.
     */
    private fun applyConfig(config: TitleBarConfig) {
        config.height?.let {
            barHeight = it
            // Also resizes the inner container, so the layout matches the height that onMeasure
            // reports.
            findViewById<ConstraintLayout>(R.id.cl_container).layoutParams.height = it
        }
        config.iconSize?.let {
            // Set before setRightIcon below, so the right drawable gets the new size.
            iconSize = it
        }
        TitleBarHelper.run {
            setText(titleView, config.titleText)
            setText(rightView, config.rightText)
            setSize(findViewById<ImageView>(R.id.iv_close_view), config.iconWidth)
            setSize(findViewById<ImageView>(R.id.iv_left_view), config.iconWidth)
            setImageDrawable(findViewById<ImageView>(R.id.iv_left_view), config.leftIcon)
            setImageResource(findViewById<ImageView>(R.id.iv_left_view), config.leftIconTint)
            setImageDrawable(findViewById<ImageView>(R.id.iv_close_view), config.closeIcon)
            setImageResource(findViewById<ImageView>(R.id.iv_close_view), config.closeIconTint)
            setRightIcon(config.rightIcon)
            setTextColor(titleView, config.titleTextColor)
            setTextColorRes(titleView, config.titleTextAppearance)
            setTextColor(rightView, config.rightTextColor)
            setTextColorRes(rightView, config.rightTextAppearance)
            setTextSize(titleView, config.titleTextSize)
            setTextSize(rightView, config.rightTextSize)
            setBold(titleView, config.titleBold)
            setVisible(this@TitleBar, config.barVisible)
            setVisible(leftView, config.leftVisible)
            setVisible(closeView, config.closeVisible)
            setVisible(rightView, config.rightVisible)
        }
        config.fitStatusBar?.let {
            statusBarHeight = if (it) ImmersionBar.getStatusBarHeight(context) else 0
            // Example: with a 60px status bar, fitStatusBar true gives 60px of top padding, and
            // false sets it to 0.
            setPadding(0, statusBarHeight!!, 0, 0)
        }
        config.backgroundColor?.let {
            setBackgroundColor(it)
        }
        config.backgroundRes?.let {
            // Runs after backgroundColor, so when both are set the resource replaces the color.
            setBackgroundResource(it)
        }
        // Requires rightView's parent to be a ConstraintLayout; otherwise the cast throws.
        config.rightMargin?.let {
            (rightView.layoutParams as ConstraintLayout.LayoutParams).rightMargin = it
        }
    }

    /**
     * Height ignores the parent's spec. For example, barHeight 120 plus statusBarHeight 60
     * measures 180, and before any fitStatusBar it is just barHeight. Width takes the spec size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec), barHeight + (statusBarHeight ?: 0)
        )
    }

    fun setOnMultiClickListener(listener: OnMultiClickListener) {
        multiClickListener = listener
    }

    override fun setConfig(titleBarConfig: TitleBarConfig) {
        applyConfig(titleBarConfig)
    }

    private fun setRightIcon(drawable: Drawable?) {
        drawable?.let {
            // setCompoundDrawables draws with the drawable's own bounds, so this square bound is
            // what sizes the icon to iconSize.
            it.setBounds(0, 0, iconSize, iconSize)
            rightView.setCompoundDrawables(null, null, it, null)
        }
    }

    interface OnMultiClickListener {
        fun onLeftClick()
        fun onCloseClick()
        fun onRightClick()
        fun onTitleLongClick()
    }
}
