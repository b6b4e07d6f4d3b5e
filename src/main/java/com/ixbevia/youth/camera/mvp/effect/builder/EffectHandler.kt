/*
 * Turns a local photo into a server-processed effect image and reports the outcome through an
 * EffectCallback. requestEffect first reuses a cached result from the .effect sandbox folder. If
 * there is none, it may downscale and compress the photo, then passes it to uploadImage.
 * uploadImage Base64-encodes the file, posts it through the IEffectApi taken from params, and on
 * response code 0 hands the returned imageUrl to downloadImage. downloadImage saves the image
 * under a name built from fileNameType and the MD5 of the uploaded path. Most failures end with
 * callback.onFail, and size rejections and code 10101 also post an EFFECT_MISS_AD event.
 */
package com.ixbevia.youth.camera.mvp.effect.builder

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.util.Log
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.http.api.IEffectApi
import com.ixbevia.youth.camera.imagecompress.CompressCallback
import com.ixbevia.youth.camera.imagecompress.ImageCompressorBuilder
import com.ixbevia.youth.camera.mvp.effect.request.EffectCallback
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequestListener
import com.ixbevia.youth.camera.util.Base64Util
import com.ixbevia.youth.camera.util.FileSizeUtils
import com.ixbevia.youth.camera.util.StorageDirs
import com.ixbevia.youth.camera.util.UrlRouter
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.IOException
import java.util.HashMap

/**
 * Has no fields, so every request carries its own path, params and callback, and this instance's
 * hashCode tags each HTTP request it sends.
 */
internal class EffectHandler : EffectRequestListener {

    companion object {
        private const val TAG = "EffectHandler"
        /**
         * Limit in MB for the file about to be Base64-encoded, checked in checkFileToChangeBase64.
         */
        private const val MAX_IMAGE_LENGTH = 5
        /**
         * Limit in MB checked right after compression, so a compressed file meets this 3 MB limit
         * before the 5 MB one.
         */
        private const val MAX_IMAGE_SIZE = 3
    }

    /**
     * onStart fires first, then onSuccess or onFail from inside the compression, HTTP or download
     * listeners.
     */
    override fun requestEffect(
        path: String,
        params: HashMap<String, Any>,
        callback: EffectCallback
    ) {
        // Absent keys fall back to defaults: compression on, threshold 1500, no alpha focus,
        // quality 60. A value of the wrong type makes the cast throw.
        val isCompression = params?.get("isCompression") as Boolean? ?: true
        val threshold = params?.get("threshold") as Int? ?: 1500
        val focusAlpha = params?.get("focusAlpha") as Boolean? ?: false
        val quality = params?.get("quality") as Int? ?: 60
        // A missing requestApi fails later in uploadImage with -104, and a null fileNameType is
        // concatenated as the text "null".
        val requestApi = params?.get("requestApi") as IEffectApi?
        val fileNameType = params?.get("fileNameType") as String?
        val materialId = params?.get("materialId") as String?

        callback.onStart()

        //检查是否命中缓存
        val destFileName = fileNameType + "_" + HashUtils.md5(path) + ".jpg"
        // The cache key combines fileNameType with the MD5 of the source path, so one photo gets a
        // separate file per effect type.
        val destPath = StorageDirs.getSandboxDir(".effect") + "/" + destFileName
        val destFile = File(destPath)
        // A zero-length file is not reused and the full chain runs again.
        if (destFile.exists() && destFile.isFile && destFile.length() > 0) {
            //命中
            Log.i(TAG, "命中缓存 = ${destFile.absolutePath}")
            // A hit skips compression, upload and the analytics event.
            callback.onSuccess(path, destFile.absolutePath)
            return
        }

        // With compression off, the original file goes straight to upload, and only the 5 MB check
        // limits it.
        if (isCompression) {
            // Sides are already swapped for 90/270-degree EXIF rotation, so they match the
            // displayed orientation.
            val imageSize = getImageSize(path)
            var width = imageSize.first.toFloat()
            var height = imageSize.second.toFloat()
            Log.i(TAG, "图片原始宽高  width = $width height = $height")
            // A side over 2000 scales the longer side to 1900 and keeps the aspect ratio, for
            // example 4000x3000 becomes 1900x1425.
            val maxWH = 2000f
            val maxDestWH = 1900f
            // When both sides are under 2000, -1 is passed to the compressor as the target width
            // and height.
            if (width < maxWH && height < maxWH) {
                //宽高都小于指定大小  不做处理
                width = -1f
                height = -1f
            } else if (width > maxWH && height < maxWH) {
                //宽大于指定大小  高小于指定大小
                height = (height * maxDestWH) / width
                width = maxDestWH
            } else if (width < maxWH && height > maxWH) {
                //宽小于指定大小  高大于指定大小
                width = (width * maxDestWH) / height
                height = maxDestWH
            } else {
                // This branch is reached when both sides exceed 2000 or a side equals exactly
                // 2000, for example 2000x1500 becomes 1900x1425. A square image takes the inner
                // else, so both sides become 1900.
                if (width > height) {
                    height = (height * maxDestWH) / width
                    width = maxDestWH
                } else {
                    width = (width * maxDestWH) / height
                    height = maxDestWH
                }
            }
            Log.i(TAG, "图片调整后宽高  width = $width height = $height")
            // Processing continues in the listener below, not after launch(). The filter rejects
            // empty paths and .gif paths in any letter case.
            ImageCompressorBuilder.with(AppUtils.getApplication())
                .load(path)
                .threshold(threshold)
                .focusAlpha(focusAlpha)
                .quality(quality)
                .width(width.toInt())
                .height(height.toInt())
                .cachePath(StorageDirs.getSandboxDir(".imageCache"))
                .filter { it.isNotEmpty() && !it.lowercase().endsWith(".gif") }
                .setCompressListener(object : CompressCallback {
                    override fun onStart() {
                    }

                    // Without an output file the chain stops with -102 and nothing is uploaded.
                    override fun onSuccess(file: File?) {
                        if (file == null) {
                            callback.onFail(-102, "compression file is null")
                            return
                        }
                        val fileSize = FileSizeUtils.getFormattedSize(file)
                        val absolutePath = file.absolutePath
                        val wh = getImageSize(absolutePath)
                        Log.i(
                            TAG,
                            "压缩完成 压缩后大小 = ${fileSize}  width = ${wh.first} height = ${wh.second}"
                        )
                        // Dimensions are re-read from the compressed output, and a side still over
                        // 2000 is refused with -106.
                        if (wh.first > 2000 || wh.second > 2000) {
                            EventBusHelper.post(KeyedData("EFFECT_MISS_AD", ""))
                            callback.onFail(-106, "抱歉，您选择的图片过大，无法处理")
                            return
                        }
                        // The formatted size is judged by its unit suffix. Any GB value is
                        // refused. An MB value is parsed after dropping the two-letter unit, so
                        // "3.4MB" gives 3.4 > 3 and is refused. Other suffixes pass.
                        if (fileSize.endsWith("GB")) {
                            EventBusHelper.post(KeyedData("EFFECT_MISS_AD", ""))
                            callback.onFail(-106, "抱歉，您选择的图片过大，无法处理")
                            return
                        }
                        if (fileSize.endsWith("MB")) {
                            val size = fileSize.substring(0, fileSize.length - 2)
                            if (size.toFloat() > MAX_IMAGE_SIZE) {
                                EventBusHelper.post(KeyedData("EFFECT_MISS_AD", ""))
                                callback.onFail(-106, "抱歉，您选择的图片过大，无法处理")
                                return
                            }
                        }
                        // The compressed file's path is uploaded, not the original, so
                        // downloadImage names its result from this path.
                        uploadImage(file.path,materialId,requestApi,fileNameType,callback)
                    }

                    // A compression error is not fatal: the original file is uploaded instead.
                    override fun onError(e: Throwable?) {
                        Log.i(TAG, "图片压缩失败 msg = ${e?.message}")
                        uploadImage(path,materialId,requestApi,fileNameType,callback)
                    }
                })
                .launch()
        } else {
            uploadImage(path,materialId,requestApi,fileNameType,callback)
        }
    }

    /**
     * Only the header is decoded, so no pixel buffer is allocated. An undecodable file leaves
     * outWidth and outHeight at -1, which requestEffect treats as both sides under 2000.
     */
    private fun getImageSize(filePath: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        var width = options.outWidth
        var height = options.outHeight
        var orientation: Int = ExifInterface.ORIENTATION_NORMAL
        // Missing or unreadable EXIF leaves orientation NORMAL, so the decoded sides are kept.
        try {
            val exifInterface = ExifInterface(filePath)
            orientation =
                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        when (orientation) {
            // A quarter-turn orientation displays the bitmap with its sides swapped, so the pair
            // is swapped to match.
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270 -> {
                width = options.outHeight
                height = options.outWidth
            }
        }
        return Pair(width, height)
    }

    private fun uploadImage(
        imagePath: String?,
        materialId: String?,
        requestApi: IEffectApi?,
        fileNameType: String?,
        callback: EffectCallback
    ) {
        // Both guards report -104 with the same "file missing" message, so a missing API looks
        // like a missing file to the caller.
        if (imagePath == null || imagePath.isEmpty()) {
            callback.onFail(-104, "图片文件不存在")
            return
        }
        if (requestApi == null) {
            callback.onFail(-104, "图片文件不存在")
            return
        }
        val imageBase64 = imagePath.checkFileToChangeBase64(callback)
        // checkFileToChangeBase64 has already reported the failure.
        if (imageBase64.isEmpty()) {
            return
        }
        // The Base64 payload is written onto the caller's requestApi object itself before sending.
        requestApi.imageFile = imageBase64
        val request = EasyHttp.post(ApplicationLifecycle.getInstance())
            .tag(this.hashCode())
            .api(requestApi)
        // The endpoint path picks the analytics label, and any other path reports an empty
        // function_type.
        var functionType = ""
        when (requestApi.getApi()) {
            "/app/camera/v1/faceAgeChange" -> functionType = "年龄变换"
            "/app/camera/v1/humanAnimeStyle" -> functionType = "照片转动画"
            "/app/camera/v1/bodySegment" -> functionType = "照片换背景"
            "/app/camera/v1/oldPhotoFix" -> functionType = "照片修复"
            else -> {}
        }
        // The event is sent before the request, so it counts attempts, including ones that later
        // fail.
        AdEventReporter.trackEvent(
            "PhotoGeneration",
            "function_type" to functionType, "material_id" to materialId
        )
        request.request(object : OnHttpListener<String> {
            override fun onSucceed(result: String?) {
                // Any exception while reading the body, such as malformed JSON or a missing data
                // object, lands in onFailure as -107.
                kotlin.runCatching {
                    val resultJson = JSON.parseObject(result)
                    val code = resultJson.getIntValue("code")
                    // A non-zero code is a server refusal that still arrives through onSucceed.
                    if (code != 0) {
                        Log.i(TAG, "图片处理失败 code = $code msg = ${resultJson.getString("msg")}")
                        when (code) {
                            // 4010 shows a toast and opens the main route instead of reporting
                            // through the callback.
                            4010 -> {
                                com.hjq.toast.ToastUtils.show("用户已注销或者被拉黑")
                                UrlRouter.openRoute("/main/MainActivity", null)
                            }
                            // 10101 passes the server's own code and message through, and every
                            // other code becomes -107 with the server message.
                            10101 -> {
                                EventBusHelper.post(KeyedData("EFFECT_MISS_AD", ""))
                                callback.onFail(
                                    10101,
                                    resultJson.getString("msg")
                                )
                            }
                            else -> callback.onFail(-107, resultJson.getString("msg"))
                        }
                        return
                    }
                    val data = resultJson.getJSONObject("data")
                    val imageUrl = data.getString("imageUrl")
                    Log.i(TAG, "图片处理成功 = $imageUrl")
                    // This is posted before the download starts, so listeners see it even if the
                    // download later fails.
                    EventBusHelper.post(KeyedData("GET_EFFECT_URL_SUCCESS", ""))
                    downloadImage(imagePath, imageUrl, fileNameType, callback)
                }.onFailure {
                    it.printStackTrace()
                    Log.i(TAG, "图片处理失败 = ${it.message}")
                    callback.onFail(-107, "图片处理失败")
                }
            }

            // A request-level failure from EasyHttp maps to the same -107 as a bad body.
            override fun onFail(e: Exception?) {
                Log.i(TAG, "图片处理失败 = ${e?.message}")
                callback.onFail(-107, "图片处理失败")
            }
        })
    }

    private fun downloadImage(
        oldImgPath: String?,
        url: String,
        fileNameType: String?,
        callback: EffectCallback
    ) {
        // This uses the same naming rule as the cache check in requestEffect, applied to the
        // uploaded path. After a successful compression, that is the compressed file's path.
        val destFileName = fileNameType + "_" + HashUtils.md5(oldImgPath) + ".jpg"
        val destPath = StorageDirs.getSandboxDir(".effect") + "/" + destFileName
        val destFile = File(destPath)
        // false marks destPath as a file rather than a directory. Progress callbacks are capped at
        // 300 and the speed update interval is 400 ms.
        FileDownloader.getImpl().create(url).setPath(destPath, false)
            .setCallbackProgressTimes(300)
            .setMinIntervalUpdateSpeed(400)
            .setListener(object : FileDownloadSampleListener() {
                // download finished
                override fun completed(task: BaseDownloadTask?) {
                    super.completed(task)
                    Log.i(TAG, "图片下载成功 = ${destFile.absolutePath}")
                    // Completion is checked against the file on disk, and a missing file becomes
                    // -103.
                    if (!destFile.exists()) {
                        callback.onFail(-103, "图片处理失败")
                        return
                    }
                    // oldImgPath cannot be null here because uploadImage rejected null and empty
                    // paths.
                    callback.onSuccess(oldImgPath!!, destFile.absolutePath)
                }

                // download failed
                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    super.error(task, e)
                    Log.i(TAG, "图片下载失败 = ${e?.message}")
                    callback.onFail(-107, "图片处理失败")
                }
            }).start()
    }

    /**
     * Returns the Base64 text, or an empty string after it has already called onFail: -104 for an
     * empty path, -103 when the path is not a regular file, -106 when the file is too large, -105
     * when encoding fails.
     */
    private fun String?.checkFileToChangeBase64(callback: EffectCallback): String {
        if (this == null || this.isEmpty()) {
            Log.i(TAG, "图片路径为空")
            callback.onFail(-104, "图片文件不存在")
            return ""
        }
        val image = File(this)
        if (!image.exists() || !image.isFile) {
            Log.i(TAG, "图片文件不存在")
            callback.onFail(-103, "图片文件不存在")
            return ""
        }
        val fileSize = FileSizeUtils.getFormattedSize(image)
        if (fileSize.endsWith("GB")) {
            //大于1G  无法处理
            callback.onFail(-106, "图片过大")
            return ""
        }
        if (fileSize.endsWith("MB")) {
            //大于最大值  无法处理
            val size = fileSize.substring(0, fileSize.length - 2)
            // For example, "4.8MB" passes and "5.2MB" fails. Unlike the post-compression check,
            // this posts no EFFECT_MISS_AD event.
            if (size.toFloat() > MAX_IMAGE_LENGTH) {
                callback.onFail(-106, "图片过大")
                return ""
            }
        }
        val imageBase64 = Base64Util.fileToBase64(image)
        // A null or empty encoding is treated as a damaged file.
        if (imageBase64.isNullOrEmpty()) {
            Log.i(TAG, "图片已损坏")
            callback.onFail(-105, "图片已损坏")
            return ""
        }
        return imageBase64
    }

}
