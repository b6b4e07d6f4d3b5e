/*
 * isDebugEnabled is true only when the level is 10 or 5, so the default 15 gives false.
 */
package com.ixbevia.youth.camera.base

object DebugLevel {
    
    private var level: Int = 15
    
    /**
     * 设置级别
     */
    @JvmStatic
    fun setLevel(level: Int) {
        this.level = level
    }
    
    /**
     * 当前级别为 10 或 5 时返回 true
     */
    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return level == 10 || level == 5
    }
}
