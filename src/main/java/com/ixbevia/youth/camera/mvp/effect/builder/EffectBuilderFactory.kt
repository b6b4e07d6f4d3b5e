/*
 * Creates effect builders bound to an activity and a lifecycle owner. The constructor is private,
 * so instances come only from the companion methods, which leave globalScope false; the builders
 * they produce therefore run in the owner's lifecycle scope.
 */
package com.ixbevia.youth.camera.mvp.effect.builder

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixbevia.youth.camera.mvp.effect.request.EffectBuilder

/**
 * 特效工厂
 *
 */
class EffectBuilderFactory private constructor(private val activity: FragmentActivity? = null,
                                               private val owner: LifecycleOwner? = null,
                                               private val globalScope: Boolean = false) {

    companion object {

        fun forContext(context: FragmentActivity): EffectBuilderFactory {
            // The activity also serves as its own lifecycle owner.
            return forActivityOwner(context, context)
        }

        fun forActivityOwner(activity: FragmentActivity?, owner: LifecycleOwner): EffectBuilderFactory {
            return EffectBuilderFactory(activity, owner)
        }
    }

    /**
     * 生成特效构建者
     */
    fun build(path: String?): EffectBuilder {
        // Each call yields a new builder with its own parameters, listener and thread pool.
        return SingleEffectBuilder(activity, owner, globalScope, path)
    }

}
