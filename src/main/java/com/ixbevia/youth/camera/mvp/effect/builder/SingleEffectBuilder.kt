/*
 * Runs one effect request for a single file path. launch starts a coroutine on the main thread,
 * the file is checked, and then the path and parameters go to the processor together with a
 * callback. The callback turns start, success and fail events into updates on one EffectRequest
 * object and gives that same object to the listener each time, switching to the main thread first
 * when needed.
 */
package com.ixbevia.youth.camera.mvp.effect.builder

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixbevia.youth.camera.mvp.effect.request.EffectCallback
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequest
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequestAction
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 一次性特效请求，服从生命周期
 *
 */
class SingleEffectBuilder(private val activity: FragmentActivity?,
                          owner: LifecycleOwner?,
                          globalScope: Boolean,
                          private val path: String?) :
        BaseEffectBuilder(owner, globalScope) {

    /**
     * When globalScope is false and there is no lifecycle scope, nothing is launched and the
     * listener is never called. A lifecycle scope is cancelled once the owner is destroyed, and
     * the block then does not run.
     */
    override fun launch(scope: CoroutineScope?, globalScope: Boolean, singleListener: EffectRequestAction?) {
        if (globalScope) {
            GlobalScope.launch(Dispatchers.Main) {
                checkFileAndRun(GlobalScope, singleListener)
            }
        } else {
            scope?.launch(Dispatchers.Main) {
                checkFileAndRun(scope, singleListener)
            }
        }
    }

    /**
     * 检测文件是否存在
     */
    private fun checkFileAndRun(scope: CoroutineScope?, singleListener: EffectRequestAction?) {
        val effectState = EffectRequest()
        // A null, empty or missing path is reported once as a Fail state, and the processor is not
        // called. The code goes in quality and the message in resultPath, the same fields onFail
        // uses.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            effectState.effectType = "Fail"
            effectState.quality = -103
            effectState.resultPath = "图片文件不存在"
            singleListener?.configure(effectState)
            return
        }

        if (processor == null) {
            return
        }
        runProcessor(scope, singleListener)

    }

    /**
     * 执行特效处理
     */
    private fun runProcessor(scope: CoroutineScope?, singleListener: EffectRequestAction?) {
        if (path.isNullOrEmpty()) {
            return
        }
        // This single object is shared by every callback of the request. Fields set by an earlier
        // event therefore stay set in later ones unless they are overwritten.
        val effectState = EffectRequest()
        if (processor != null) {
            processor.requestEffect(path, params, HandlerCallback(effectState, scope, singleListener))
        }

    }

    private class HandlerCallback(private val effectState: EffectRequest,
                                  private val scope: CoroutineScope?,
                                  private val singleListener: EffectRequestAction?) :
            EffectCallback {

        override fun onStart() = deliver {
            effectType = "Start"
        }

        override fun onSuccess(oldFilePath: String, newFilePath: String, otherParams: HashMap<String, Any>?) = deliver {
            effectType = "Success"
            effectId = oldFilePath
            previewPath = newFilePath
            extras = otherParams
        }

        override fun onFail(errCode: Int, errMsg: String?) = deliver {
            effectType = "Fail"
            quality = errCode
            resultPath = errMsg
        }

        /** Writes the update into the shared state and tells the listener, both on the main thread. */
        private fun deliver(update: EffectRequest.() -> Unit) {
            // Off the main thread, the update is posted through the request's scope. If that scope
            // is null or already cancelled, both the update and the listener call are dropped.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                scope?.launch(Dispatchers.Main) {
                    effectState.update()
                    singleListener?.configure(effectState)
                }
            } else {
                effectState.update()
                singleListener?.configure(effectState)
            }
        }

    }


}
