/*
 * Adds an ActivityStack extension that reports whether any activity of the given class is on the
 * stack, treating a null list the same as an empty one.
 */
package com.ixbevia.youth.camera.extensions

import android.app.Activity
import com.ixbevia.lib.common.util.ActivityStack

/**
 * ActivityStack扩展函数：检查Activity栈中是否包含指定类型的Activity
 * @param clazz 要查找的Activity类
 * @return 如果栈中包含该类型的Activity，返回true；否则返回false
 */
fun ActivityStack.containsActivity(clazz: Class<*>): Boolean {
    val activities: List<Activity>? = getActivitiesOfClass(clazz, false)
    return activities != null && activities.isNotEmpty()
}
