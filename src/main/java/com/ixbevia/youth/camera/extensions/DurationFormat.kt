/*
 * Time helpers: seconds elapsed since a millisecond timestamp, and zero-padding of one-digit
 * values.
 */
package com.ixbevia.youth.camera.extensions

object DurationFormat {
    /** 距离该时间戳已经过去的秒数 */
    fun Long.elapsedSeconds(): Int {
        return ((System.currentTimeMillis() - this) / 1000).toInt()
    }

    fun Long.formatTime(): String {
        var time = this.toString()
        // 7 gives 07, while 12 stays 12.
        if (time.length == 1) {
            time = "0$time" //补0，比如变为01
        }
        return time // 显示的时间
    }
}
