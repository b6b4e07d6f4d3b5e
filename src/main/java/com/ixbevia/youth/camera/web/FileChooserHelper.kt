package com.ixbevia.youth.camera.web

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * 文件选择器通用辅助类。
 *
 * 封装 [ValueCallback] 回收、选择类型决策、[Intent] 构造和 [startActivityForResult] 编排。
 * 调用方只需处理 onShowFileChooser 回调，并在 Activity/Fragment.onActivityResult 中转发结果。
 *
 * 使用方式：
 * ```kotlin
 * private var fileChooserHelper: FileChooserHelper? = null
 *
 * fun onShowFileChooser(callback, params): Boolean {
 *     if (fileChooserHelper == null) fileChooserHelper = FileChooserHelper()
 *     fileChooserHelper?.launchChooser(this::startActivityForResult, callback, params)
 *     return true
 * }
 *
 * override fun onActivityResult(requestCode, resultCode, data) {
 *     fileChooserHelper?.onChooserResult(requestCode, resultCode, data)
 * }
 * ```
 */
class FileChooserHelper {

    /**
     * Results with any other request code are ignored, so this code must not clash with codes the
     * host uses.
     */
    companion object {
        /** 文件选择器请求码。 */
        const val FILE_PICKER_REQUEST_CODE = 9192
    }

    private var pendingCallback: ValueCallback<Array<Uri>>? = null

    /**
     * 启动系统文件选择器。
     *
     * @param startForResult Activity 或 Fragment 的 startActivityForResult，结果回到它的 onActivityResult
     * @param filePathCallback 选择结果回调，新引用覆盖旧回调时旧回调会通知取消
     * @param fileChooserParams WebView 提供的文件选择参数，用于推断 MIME 类型
     */
    fun launchChooser(
        startForResult: (Intent, Int) -> Unit,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // An earlier callback still pending is cancelled with null, so it is not left unanswered
        // when replaced.
        pendingCallback?.onReceiveValue(null)
        pendingCallback = null
        pendingCallback = filePathCallback

        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (fileChooserParams?.acceptTypes?.isNotEmpty() == true) {
                fileChooserParams.acceptTypes[0]
            } else {
                "*/*"
            }
        }

        try {
            startForResult(intent, FILE_PICKER_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            if (intent.type == "*/*") {
                pendingCallback?.onReceiveValue(null)
                pendingCallback = null
            } else {
                // 启动失败时回退到 */* 重试
                intent.type = "*/*"
                try {
                    startForResult(intent, FILE_PICKER_REQUEST_CODE)
                } catch (ex: Exception) {
                    pendingCallback?.onReceiveValue(null)
                    pendingCallback = null
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * 在 Activity/Fragment.onActivityResult 中调用，将文件选择结果传回 WebView。
     */
    fun onChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_PICKER_REQUEST_CODE) return
        // parseResult gives null on cancel or missing data, which the page sees as no file chosen.
        // The callback is then cleared so it fires only once.
        pendingCallback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        )
        pendingCallback = null
    }
}
