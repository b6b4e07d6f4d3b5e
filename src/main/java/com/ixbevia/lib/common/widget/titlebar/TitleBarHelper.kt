/*
 * Builds TitleBarConfig objects from either XML attributes or a ToolbarConfig, and applies single
 * values to title bar views. Both builders start from a fresh TitleBarConfig and copy values into
 * it. The XML path keeps the config's own defaults for any attribute that is absent, while
 * fromConfig assigns every field. The setter helpers all do nothing when given null, so a config
 * field left null keeps whatever the view already shows.
 */
package com.ixbevia.lib.common.widget.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ixbevia.lib.common.R
import com.ixbevia.lib.common.ui.state.backDrawable
import com.ixbevia.lib.common.ui.state.backIcon
import com.ixbevia.lib.common.ui.state.backVisible
import com.ixbevia.lib.common.ui.state.backgroundColor
import com.ixbevia.lib.common.ui.state.backgroundResource
import com.ixbevia.lib.common.ui.state.closeDrawable
import com.ixbevia.lib.common.ui.state.closeIcon
import com.ixbevia.lib.common.ui.state.closeVisible
import com.ixbevia.lib.common.ui.state.containerHeight
import com.ixbevia.lib.common.ui.state.expandStatusBar
import com.ixbevia.lib.common.ui.state.iconSize
import com.ixbevia.lib.common.ui.state.rightDrawable
import com.ixbevia.lib.common.ui.state.rightDrawableSize
import com.ixbevia.lib.common.ui.state.rightTextColor
import com.ixbevia.lib.common.ui.state.rightTextSize
import com.ixbevia.lib.common.ui.state.rightViewMarginRight
import com.ixbevia.lib.common.ui.state.rightVisible
import com.ixbevia.lib.common.ui.state.titleBold
import com.ixbevia.lib.common.ui.state.titleTextColor
import com.ixbevia.lib.common.ui.state.titleTextSize
import com.ixbevia.lib.common.ui.state.visible
import com.dylanc.loadingstateview.ToolbarConfig

/**
 * Holds no state; every helper lives in the companion, so callers use
 * TitleBarHelper.fromAttributes(...) without an instance.
 */
internal class TitleBarHelper {
    companion object{


        /**
         * Reads the TitleBar styleable once and fills only the fields whose attribute is present.
         * The booleans are always written: they default to false, except titleBold, which defaults
         * to true.
         */
        fun fromAttributes(context: Context, attrs: AttributeSet?): TitleBarConfig {
            val config = TitleBarConfig()

            // 1. 从XML属性读取配置
            context.obtainStyledAttributes(attrs, R.styleable.TitleBar).apply {

                // -1 serves as the "not set" marker. An absent container_height returns -1, takeIf
                // turns it into null, and config.height keeps its initial value.
                getDimensionPixelSize(R.styleable.TitleBar_container_height, -1)
                    .takeIf { it != -1 }
                    ?.let { config.height = it }

                getDimensionPixelSize(R.styleable.TitleBar_icon_size, -1)
                    .takeIf { it != -1 }
                    ?.let { config.iconWidth = it }

                // getDimension returns a float already converted to pixels; for example, 16sp at a
                // density scale of 3 gives 48f. setTextSize later applies that value in PX units.
                getDimension(R.styleable.TitleBar_title_textSize, -1f)
                    .takeIf { it != -1f }
                    ?.let { config.titleTextSize = it }

                // right_drawableSize feeds config.iconSize, while icon_size above feeds iconWidth.
                getDimensionPixelSize(R.styleable.TitleBar_right_drawableSize, -1)
                    .takeIf { it != -1 }
                    ?.let { config.iconSize = it }

                getDimension(R.styleable.TitleBar_right_textSize, -1f)
                    .takeIf { it != -1f }
                    ?.let { config.rightTextSize = it }

                // A null return means the attribute is absent, so the color field is left
                // unchanged.
                getColorStateList(R.styleable.TitleBar_title_color)
                    ?.let { config.titleTextColor = it }

                getColorStateList(R.styleable.TitleBar_right_color)
                    ?.let { config.rightTextColor = it }

                // 图标和可见性
                config.leftVisible = getBoolean(R.styleable.TitleBar_back_visible, false)
                config.closeVisible = getBoolean(R.styleable.TitleBar_close_visible, false)
                config.rightVisible = getBoolean(R.styleable.TitleBar_right_visible, false)
                config.titleBold = getBoolean(R.styleable.TitleBar_title_bold, true)
                config.fitStatusBar = getBoolean(R.styleable.TitleBar_expand_statusBar, false)

                // back_icon and close_icon are stored as resource ids in leftIconTint and
                // closeIconTint; -1 again means absent.
                getResourceId(R.styleable.TitleBar_back_icon, -1)
                    .takeIf { it != -1 }
                    ?.let { config.leftIconTint = it }

                getResourceId(R.styleable.TitleBar_close_icon, -1)
                    .takeIf { it != -1 }
                    ?.let { config.closeIconTint = it }

                // The TypedArray must be recycled after the last read, because reading from it
                // afterwards throws.
                recycle()
            }

            return config
        }

        /**
         * Copies every field from the ToolbarConfig extension properties without checking whether
         * each is set. Each field therefore takes the ToolbarConfig's value instead of a
         * TitleBarConfig default.
         */
        fun fromConfig(config: ToolbarConfig): TitleBarConfig {
            val titleBarConfig = TitleBarConfig()
            // 从配置对象填充所有配置
            titleBarConfig.height = config.containerHeight
            titleBarConfig.iconWidth = config.iconSize
            titleBarConfig.titleTextSize = config.titleTextSize
            titleBarConfig.iconSize = config.rightDrawableSize
            titleBarConfig.rightTextSize = config.rightTextSize
            // Text colors go into the ...Appearance fields here, while fromAttributes writes
            // titleTextColor and rightTextColor.
            titleBarConfig.titleTextAppearance = config.titleTextColor
            titleBarConfig.rightTextAppearance = config.rightTextColor
            titleBarConfig.leftIconTint = config.backIcon
            titleBarConfig.closeIconTint = config.closeIcon
            titleBarConfig.leftIcon = config.backDrawable
            titleBarConfig.closeIcon = config.closeDrawable
            titleBarConfig.rightIcon = config.rightDrawable
            titleBarConfig.leftVisible = config.backVisible
            titleBarConfig.closeVisible = config.closeVisible
            titleBarConfig.rightVisible = config.rightVisible
            titleBarConfig.titleBold = config.titleBold
            titleBarConfig.fitStatusBar = config.expandStatusBar
            titleBarConfig.barVisible = config.visible
            titleBarConfig.titleText = config.title
            titleBarConfig.rightText = config.rightText
            titleBarConfig.backgroundRes = config.backgroundResource
            titleBarConfig.backgroundColor = config.backgroundColor
            // 设置右边按钮的外边距
            titleBarConfig.rightMargin = config.rightViewMarginRight
            return titleBarConfig
        }

        /**
         * Resolves a color resource id through the view's own resources; null leaves the current
         * color.
         */
        fun setTextColorRes(textView: TextView, @ColorRes colorResId: Int?) {
            colorResId?.let { textView.setTextColor(textView.resources.getColor(it)) }
        }

        fun setTextColor(textView:TextView,  color: ColorStateList?){
            color?.let { textView.setTextColor(it) }
        }
        /**
         * Treats the size as pixels, matching the getDimension output in fromAttributes, so
         * density is not applied a second time.
         */
        fun setTextSize(textView:TextView, textSize:Float?){
            textSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        }
        fun setBold(textView:TextView, bold:Boolean?){
            // true picks DEFAULT_BOLD and false picks DEFAULT, which replaces any typeface set
            // earlier rather than only changing its style.
            bold?.let { textView.setTypeface(if(it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }
        }
        fun setText(textView:TextView, text:String?){
            text?.let { textView.setText(it) }
        }

        fun setImageResource(imageView:ImageView, @DrawableRes resId: Int?){
            if(resId!=null){
                imageView.setImageResource(resId)
            }

        }
        fun setImageDrawable(imageView:ImageView, drawable: Drawable?){
            if(drawable!=null){
                imageView.setImageDrawable(drawable)
            }

        }

        /**
         * false maps to GONE, not INVISIBLE, so a hidden element gives up its space in the layout.
         */
        fun setVisible(view: View, visible: Boolean?){
            visible?.let {
                view.visibility = if(it) View.VISIBLE else View.GONE
            }

        }
        /**
         * Writes width and height straight into the existing layoutParams, so the view must
         * already have them, for example from inflation or from being added to a parent. No layout
         * request is made, so the change shows at the next layout pass.
         */
        fun setSize(view:View, size:Int?){
            size?.let {
                view.layoutParams.apply {
                    width = it
                    height = it
                }
            }
        }
    }
}
