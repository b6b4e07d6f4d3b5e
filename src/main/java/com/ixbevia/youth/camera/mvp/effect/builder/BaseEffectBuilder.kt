/*
 * Holds what every effect request builder shares: a parameter map and one listener, both set
 * through chained calls, plus a handler object and a background thread pool built once per
 * builder. Callers chain withParam and withListener, then call start. start hands the owner's
 * lifecycle scope, the global-scope flag and the listener to the subclass's launch.
 */
package com.ixbevia.youth.camera.mvp.effect.builder

import android.os.Build
import android.os.Process
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixbevia.youth.camera.mvp.effect.request.EffectBuilder
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequestAction
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequestListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

abstract class BaseEffectBuilder(private val owner: LifecycleOwner?, private val globalScope: Boolean) :
    EffectBuilder {

    val processor: EffectRequestListener
    val params = HashMap<String, Any>()
    private val scope: ExecutorCoroutineDispatcher

    private var singleListener: EffectRequestAction? = null

    /**
     * Pools are numbered across all factories through the shared companion counter, and threads
     * are numbered within one factory, giving names such as Effect-1-thread-1, then
     * Effect-1-thread-2.
     */
    class DefaultThreadFactory : ThreadFactory {
        companion object {
            private val poolNumber = AtomicInteger(1)
        }

        private val threadNumber = AtomicInteger(1)
        private val group: ThreadGroup
        private val namePrefix: String

        /**
         * 实例化
         */
        init {
            val s = System.getSecurityManager()
            group = s?.threadGroup ?: Thread.currentThread().threadGroup
            namePrefix = "Effect-" + poolNumber.getAndIncrement() + "-thread-"
        }

        override fun newThread(r: Runnable): Thread {
            val t = EffectThread(r, group, namePrefix + threadNumber.getAndIncrement())
            // New threads inherit daemon status and priority from the thread creating them, so
            // both are reset here.
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }


        class EffectThread(
            r: Runnable, group: ThreadGroup, name: String
        ) : Thread(group, r, name, 0) {
            /**
             * The OS priority is set inside run, so it applies to the pool thread itself and not
             * to the thread that created it.
             */
            override fun run() {
                // 特殊线程优先级
                Process.setThreadPriority(9)
                super.run()
            }
        }
    }

    init {
        params.clear()

        processor = EffectHandler()

        // Example: on Android O or later with 8 cores the pool gets 7 threads, and on one core the
        // floor keeps it at 1. Versions M through N get 2, and older versions get 1.
        val corePoolSize = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Runtime.getRuntime()
                .availableProcessors().minus(1).coerceAtLeast(1)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> 2
            else -> 1
        }
        //线程池+后台线程
        val threadPoolExecutor = ThreadPoolExecutor(
            corePoolSize,
            corePoolSize,
            5,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            DefaultThreadFactory()
        )
        // Core and maximum sizes are equal, so idle threads would otherwise never end; with this,
        // each idle thread exits after 5 seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true) //允许核心线程超时退出
        scope = threadPoolExecutor.asCoroutineDispatcher()
    }


    override fun withParam(key: String, value: Any): BaseEffectBuilder {
        params[key] = value
        return this
    }

    override fun withListener(listener: EffectRequestAction): BaseEffectBuilder {
        // Only one listener is kept, and a later call replaces the earlier one.
        singleListener = listener
        return this
    }

    override fun start() {
        // With no owner, the scope passed on is null.
        launch(owner?.lifecycleScope, globalScope, singleListener)
    }

    abstract fun launch(
        scope: CoroutineScope?,
        globalScope: Boolean,
        singleListener: EffectRequestAction?
    )
}
