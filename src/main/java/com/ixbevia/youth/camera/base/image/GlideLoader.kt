/*
 * Loads images through Glide from a LoadOptions object. load finds a context, picks bitmap, GIF or
 * drawable decoding, builds RequestOptions from the flags, and sends the result either straight
 * into the ImageView or into OptionsTarget. OptionsTarget passes ready resources, failures and
 * lifecycle events to the ImageLoadCallbacks lambdas, and for drawables it also sets them on the
 * view. LoggingRequestListener only logs failure causes and always returns false. A call needs a
 * non-null model and a live context, or nothing is requested.
 */
package com.ixbevia.youth.camera.base.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import com.ixbevia.youth.camera.base.DebugLevel
import com.ixbevia.youth.camera.base.transform.MaskTransformation
import com.ixbevia.youth.camera.base.transform.blur.BlurTransformation
import com.ixbevia.youth.camera.base.image.transform.grayscale.GrayscaleTransformation
import com.ixbevia.youth.camera.extensions.ActivityUtils
import com.ixbevia.youth.camera.log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

object GlideLoader {

    /**
     * 加载图片
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun load(options: LoadOptions?) {
        // A null options object or a null model ends the call before any Glide work. The ?. check
        // also smart-casts options to non-null for the rest of the method.
        if (options?.model == null) return
        val context = getContext(options)
        //检查界面非法情况
        if (!ActivityUtils.isContextAlive(context)) {
            Log.i("GlideImageLoader", "activityIsAlive false :$context")
            return
        }
        if (context == null) return

        val requestManager = Glide.with(context)

        // isAsBitmap is checked first, so it wins over the GIF flags. The GIF branch needs both
        // isAsGif and isAsBitmapFallback: isAsGif = true with isAsBitmapFallback = false falls
        // through to asDrawable.
        when {
            options.isAsBitmap -> {
                requestManager
                    .asBitmap()
                    .load(resolveModel(options))
                    .apply(buildRequestOptions(options))
                    .listener(LoggingRequestListener<Bitmap>())
                    .let {
                        // Loading straight into the view lets Glide bind it directly. Any
                        // callbacks force the OptionsTarget path, which only hands the Bitmap to
                        // onBitmapReady and does not put it on the view.
                        if (options.imageView != null && options.callbacks == null) {
                            it.into(options.imageView!!)
                        } else {
                            it.into(
                                OptionsTarget(
                                    options
                                )
                            )
                        }
                    }
            }
            options.isAsGif && options.isAsBitmapFallback -> {
                requestManager
                    .asGif()
                    .load(resolveModel(options))
                    .apply(buildRequestOptions(options))
                    .listener(LoggingRequestListener<GifDrawable>())
                    .let {
                        // Same target choice as the bitmap branch. Through OptionsTarget, a
                        // GifDrawable takes the Drawable path, so it is set on the view and
                        // started.
                        if (options.imageView != null && options.callbacks == null) {
                            it.into(options.imageView!!)
                        } else {
                            it.into(
                                OptionsTarget(
                                    options
                                )
                            )
                        }
                    }
            }
            else -> {
                requestManager
                    .asDrawable()
                    .load(resolveModel(options))
                    .apply(buildRequestOptions(options))
                    .listener(LoggingRequestListener<Drawable>())
                    .listener(LoggingRequestListener<Drawable>()).let {
                        if (options.imageView != null && options.callbacks == null) {
                            it.into(options.imageView!!)
                        } else {
                            it.into(
                                OptionsTarget(
                                    options
                                )
                            )
                        }
                    }
            }
        }
    }


    /**
     * An explicit context takes precedence over the view's context. With neither one, null comes
     * back and load stops.
     */
    fun getContext(options: LoadOptions): Context? {
        return when {
            options.context != null -> options.context
            options.imageView != null -> options.imageView?.context
            else -> null
        }
    }

    /**
     * Only String models change: surrounding whitespace is trimmed, so "  cover.png " loads as
     * "cover.png". Any other model type passes through unchanged.
     */
    private fun resolveModel(options: LoadOptions): Any? {
        return when {
            options.model is String -> (options.model as String).trim()
            else -> options.model
        }
    }


    /**
     * The builder calls below change requestOptions in place, which is why their return values are
     * ignored.
     */
    @SuppressLint("CheckResult")
    private fun buildRequestOptions(options: LoadOptions): RequestOptions {
        val requestOptions = RequestOptions()
        //override size
        val imageView = options.imageView
        // An explicit size is used only when both sides are positive. Otherwise the view's
        // measured size is used. For example, overrideWidth 200, overrideHeight 0 and a 300x150
        // view give an override of 300x150. isIgnoreOverrideSize suppresses both cases.
        when {
            options.overrideHeight > 0 && options.overrideWidth > 0 && !options.isIgnoreOverrideSize -> {
                requestOptions.override(options.overrideWidth, options.overrideHeight)
            }
            imageView != null && imageView.width > 0 && imageView.height > 0 && !options.isIgnoreOverrideSize -> {
                requestOptions.override(imageView.width, imageView.height)
            }
        }

        //place holder
        if (options.placeholderDrawable != null) {
            // placeholderDrawable beats placeholderId, and an id of 0 means no placeholder.
            requestOptions.placeholder(options.placeholderDrawable)
        } else if (options.placeholderId != 0) {
            requestOptions.placeholder(options.placeholderId)
        }
        //error
        if (options.errorId != 0) {
            // For errors the order is reversed: a non-zero errorId beats errorDrawable.
            requestOptions.error(options.errorId)
        } else if (options.errorDrawable != null) {
            requestOptions.error(options.errorDrawable)
        }


        //center crop
        if (options.isCenterCrop) {
            // Only one scale mode applies: isCenterCrop beats isAsGifFallback (center inside),
            // which beats isFitCenter.
            requestOptions.centerCrop()
        } else if (options.isAsGifFallback) {
            requestOptions.centerInside()
        } else if (options.isFitCenter) {
            requestOptions.fitCenter()
        }

        if (options.isPreload) {
            // dontTransform drops the scale mode chosen above. The transform call further down
            // runs after it.
            requestOptions.dontTransform()
        }

        //not save cache
        if (options.isSkipMemoryCache) {
            requestOptions.skipMemoryCache(true)
        }
        //禁用过渡动画
        if (options.isNoAnimation) {
            requestOptions.dontAnimate()
        }
        // The transformations are gathered into one list and passed together in list order,
        // because separate transform calls would replace each other.
        val transformations = mutableListOf<Transformation<Bitmap>>()
        if (options.cornerRadius > 0) {
            // The float radius is truncated, so 12.7f becomes 12 px. CenterCrop goes in first, so
            // the corners are rounded on the cropped bitmap.
            val cornerRadius =
                RoundedCorners(options.cornerRadius.toInt())
            transformations.add(CenterCrop())
            transformations.add(cornerRadius)
        }
        //bitmap transformation
        if (options.isCircleCrop) {
            if (options.blurSampling > 0 && options.blurRadius > 0) {
                transformations.add(CenterCrop())
                transformations.add(
                    BlurTransformation(
                        options.blurRadius
                    )
                )
            } else {
                transformations.add(CenterCrop())
                transformations.add(BlurTransformation())
            }
        }

        if (options.isGrayscale) {
            // As with the corners, the image is cropped before it is turned to grayscale.
            transformations.add(CenterCrop())
            transformations.add(GrayscaleTransformation())
        }

        if (options.rotation > 0) {
            transformations.add(
                MaskTransformation(
                    options.rotation
                )
            )
        }
        if (transformations.isNotEmpty()) {
            requestOptions.transform(*transformations.toTypedArray())
        }


        // An explicit decodeFormat wins. Otherwise GIF requests get ARGB_8888, debug builds on API
        // levels above N get RGB_565, and everything else keeps Glide's default.
        if (options.decodeFormat != null) {
            requestOptions.format(options.decodeFormat as DecodeFormat)
        } else if (options.isAsGif) {
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888)
        } else if (DebugLevel.isDebugEnabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            requestOptions.format(DecodeFormat.PREFER_RGB_565)
        }

        return requestOptions
    }


    /**
     * Used only for logging. Both callbacks return false, so Glide still shows error drawables and
     * delivers results to the target as usual.
     */
    class LoggingRequestListener<T> : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
        ): Boolean {
            try {
                // With a null exception there is nothing to log, and false comes back right away.
                val causes: List<*> =
                    e?.rootCauses ?: return false
                val size = causes.size.coerceAtLeast(0)
                for (i in 0 until size) {
                    // Each cause is logged on its own with its position, for example "Root cause
                    // (1 of 3)".
                    Logger.logInfoWithThrowable(
                        "GlideLoader",
                        "Root cause (" + (i + 1) + " of " + size + ")",
                        causes[i] as Throwable
                    )
                }
            } catch (e: Exception) {
                // Any exception raised while logging is caught and recorded, so logging cannot
                // break the failure path.
                Logger.logError("GlideLoader", "logRootCauses error ${e.message}")
            }
            return false
        }

        override fun onResourceReady(
            resource: T, model: Any?, target: Target<T>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }


    /**
     * Used whenever callbacks are set or there is no ImageView. It keeps the options so it can
     * reach both the view and the callback lambdas when Glide reports events.
     */
    class OptionsTarget<T : Any>(private val options: LoadOptions) : SimpleTarget<T>() {
        override fun onResourceReady(resource: T, transition: Transition<in T>?) {
            // A Bitmap only goes to onBitmapReady. Unlike drawables, it is never set on the view
            // here.
            if (resource is Bitmap) {
                options.callbacks?.onBitmapReady?.let {
                    it(resource)
                }
            } else if (resource is Drawable) {
                options.imageView?.let {
                    it.setImageDrawable(resource)
                    // Animated drawables such as GIFs stay on their first frame unless they are
                    // started after binding.
                    if (resource is Animatable) {
                        resource.start()
                    }
                }
                options.callbacks?.onDrawableReady?.let {
                    it(resource)
                }
            } else if (resource is GifDrawable) {
                options.imageView?.setImageDrawable(resource)
                options.callbacks?.onDrawableReady?.let {
                    it(resource)
                }
            }
        }

        /**
         * These are lifecycle events of the hosting page as Glide reports them, and they map to
         * onLoadStart and onLoadStop. They are not the start of the request.
         */
        override fun onStart() {
            super.onStart()
            options.callbacks?.onLoadStart?.let { it() }
        }

        override fun onStop() {
            super.onStop()
            options.callbacks?.onLoadStop?.let { it() }
        }

        /**
         * The error drawable may be null when neither errorId nor errorDrawable was set.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            options.callbacks?.onLoadFailed?.let { it(errorDrawable) }
        }

        /**
         * The request starting maps to the onStart lambda. The placeholder is not passed on.
         */
        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            options.callbacks?.onStart?.let { it() }
        }
    }
}
