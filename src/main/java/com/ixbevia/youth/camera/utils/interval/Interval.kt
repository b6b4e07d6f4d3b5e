/*
 * Counts from start to end on the main thread, one step per period, ticking once for every value
 * including both ends. start resets the count and posts step. step calls the tick listeners, and
 * at end it goes idle and calls the finishers; otherwise it moves one toward end and reposts
 * itself. cancel, or the bound owner's destruction, goes idle and removes the pending step. For
 * example, start 0 and end 3 ticks 0, 1, 2, 3, while start 3 and end 0 ticks 3, 2, 1, 0.
 */
package com.ixbevia.youth.camera.utils.interval

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * 计时器：从 start 每 period 走一步到 end（start 大于 end 时倒数），每步在主线程回调 onTick，到 end 后回调 onFinish
 */
class Interval(
    private val end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val start: Long = 0,
) {
    private val tickers = ArrayList<(Long) -> Unit>()
    private val finishers = ArrayList<() -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The value passed to the next tick.
     */
    private var count = start

    var state = TimerState.STATE_IDLE
        private set

    private val step = object : Runnable {
        override fun run() {
            // A tick listener may call cancel while step runs. The step reposted afterwards then
            // stops here.
            if (state != TimerState.STATE_ACTIVE) return
            tickers.forEach { it(count) }
            // end is always reached because count moves by exactly one; when start equals end,
            // there is one tick and then the finish.
            if (count == end) {
                state = TimerState.STATE_IDLE
                finishers.forEach { it() }
                return
            }
            count += if (start > end) -1 else 1
            handler.postDelayed(this, unit.toMillis(period))
        }
    }

    fun onTick(block: (Long) -> Unit): Interval {
        tickers.add(block)
        return this
    }

    fun onFinish(block: () -> Unit): Interval {
        finishers.add(block)
        return this
    }

    /** owner 销毁时自动取消 */
    fun bindLifecycle(owner: LifecycleOwner): Interval {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cancel()
        })
        return this
    }

    fun start() {
        // A second start while active is ignored. After a finish or a cancel, start counts again
        // from start.
        if (state == TimerState.STATE_ACTIVE) return
        state = TimerState.STATE_ACTIVE
        count = start
        // post has no delay, so the first tick comes at once and the first wait falls between the
        // first and second tick.
        handler.post(step)
    }

    fun cancel() {
        state = TimerState.STATE_IDLE
        handler.removeCallbacks(step)
    }
}
