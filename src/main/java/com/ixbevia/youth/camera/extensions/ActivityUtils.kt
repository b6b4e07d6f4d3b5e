/*
 * Public facade over the internal ActivityStateHelper: each method passes its argument through
 * unchanged, so callers get the same null handling and API-level checks.
 */
package com.ixbevia.youth.camera.extensions

import android.app.Activity
import android.content.Context

/**
 * Activity状态工具类
 * 封装Activity生命周期相关的判断逻辑
 */
object ActivityUtils {

    /**
     * 判断Context是否仍然有效（Context为null时返回false）
     */
    fun isContextAlive(context: Context?): Boolean {
        // ActivityStateHelper.isContextAlive calls back into findActivity and isActivityAlive
        // here, so the two objects call through each other.
        return ActivityStateHelper.isContextAlive(context)
    }

    /**
     * 判断Activity是否存活
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        return ActivityStateHelper.isActivityAlive(activity)
    }

    /**
     * 从Context中尝试获取Activity对象（兼容ContextWrapper链）
     */
    fun findActivity(context: Context?): Activity? {
        return ActivityStateHelper.findActivity(context)
    }
}
