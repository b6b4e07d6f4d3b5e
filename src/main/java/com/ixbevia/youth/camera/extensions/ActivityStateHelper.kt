/*
 * Holds the lifecycle checks that ActivityUtils forwards to. isContextAlive walks a Context
 * through its ContextWrapper layers to an Activity and then judges that Activity by its finishing
 * and destroyed flags. It makes both calls through ActivityUtils, which delegates straight back
 * here.
 */
package com.ixbevia.youth.camera.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/**
 * Activity状态工具类
 * 封装Activity生命周期相关的判断逻辑
 */
internal object ActivityStateHelper {

    /**
     * 判断Context是否仍然有效
     * 找不到所属Activity时视为有效
     */
    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        val activity = ActivityUtils.findActivity(context)
        // A context that wraps no Activity, such as an application context, counts as alive. Only
        // an Activity that is found and is finishing or destroyed gives false.
        return activity?.let { ActivityUtils.isActivityAlive(it) } ?: true
    }

    /**
     * 判断Activity是否存活
     * SDK>=17 时同时检查 Activity.isDestroyed()
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) return false
        // isDestroyed exists only from API 17, so older devices are checked by isFinishing alone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isDestroyed && !activity.isFinishing
        } else {
            !activity.isFinishing
        }
    }

    /**
     * 从Context中尝试获取Activity对象（兼容ContextWrapper链）
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        if (context == null) return null
        // Follows baseContext recursively until it reaches an Activity, or a context that is not a
        // wrapper, which gives null.
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }
}
