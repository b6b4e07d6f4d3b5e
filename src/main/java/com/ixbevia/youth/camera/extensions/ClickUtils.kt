/*
 * Throttles clicks on any View by storing the last click time and the allowed interval in the
 * View's own tags, so each View keeps its own state without extra fields. clickWithTrigger
 * installs a listener that runs the block only when isClickEnabled passes. Otherwise it shows the
 * optional toast.
 */
package com.ixbevia.youth.camera.extensions

import android.view.View
import com.luck.picture.lib.utils.ToastUtils

@Suppress("SpellCheckingInspection")
object ClickUtils {

    /**
     * 防重复点击：time 毫秒内只响应一次点击，被拦截时若有 tipMsg 则提示
     */
    fun <T : View> T.clickWithTrigger(
        time: Long = 600,
        tipMsg: String? = null,
        block: T.() -> Unit
    ) {
        // The interval is stored before the listener is set, so isClickEnabled reads this View's
        // value. setOnClickListener replaces any earlier listener.
        triggerDelay = time
        setOnClickListener {
            if (this.isClickEnabled()) {
                block()
            } else {
                // 如果有提示信息，则显示提示
                if (!tipMsg.isNullOrEmpty()) {
                    ToastUtils.showToast(context, tipMsg)
                }
            }
        }
    }

    /** 上次点击时间，保存在View的tag中 */
    var <T : View> T.triggerLastTime: Long
        get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
        set(value) {
            setTag(1123460103, value)
        }

    /** 点击间隔，保存在View的tag中 */
    var <T : View> T.triggerDelay: Long
        get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
        set(value) {
            setTag(1123461123, value)
        }

    fun <T : View> T.isClickEnabled(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        // With the default delay of 600, a first click always passes because the unset last time
        // reads as -601. A second click 300 ms later fails.
        val enabled = currentClickTime - triggerLastTime >= triggerDelay
        // The time is recorded even when the click is rejected, so repeated rapid taps keep
        // extending the blocked window.
        triggerLastTime = currentClickTime
        return enabled
    }

}
