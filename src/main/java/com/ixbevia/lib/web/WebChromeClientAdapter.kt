/*
 * Supplies overridable default hooks for WebView chrome events, most of them named and typed after
 * Android's WebChromeClient callbacks. A subclass overrides only the events it needs and inherits
 * a default for the rest: false for the Boolean hooks, and null for the video poster and
 * loading-view getters. onShowFileChooser is the exception and throws. How a returned value is
 * acted on is decided by the code that calls the adapter.
 */
package com.ixbevia.lib.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

open class WebChromeClientAdapter {

    /**
     * newProgress is WebView's load progress, from 0 to 100.
     */
    open fun onProgressChanged(view: WebView?, newProgress: Int): Boolean {
        return false
    }

    open fun onReceivedTitle(view: WebView?, title: String?): Boolean {
        return false
    }

    open fun onReceivedIcon(view: WebView?, icon: Bitmap?): Boolean {
        return false
    }

    open fun onReceivedTouchIconUrl(
        view: WebView?,
        url: String?,
        precomposed: Boolean
    ): Boolean {
        return false
    }

    /**
     * There are two overloads, with and without a requested orientation. Overriding one does not
     * change the other's false default.
     */
    open fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?): Boolean {
        return false
    }


    open fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: WebChromeClient.CustomViewCallback?
    ): Boolean {
        return false
    }

    open fun onHideCustomView(): Boolean {
        return false
    }

    open fun onJsTimeout(): Boolean {
        return false
    }

    open fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        return false
    }

    open fun onCloseWindow(view: WebView?): Boolean {
        return false
    }

    open fun onRequestFocus(window: WebView?): Boolean {
        return false
    }

    open fun onJsAlert(
        view: WebView?, url: String?, message: String?,
        result: JsResult?
    ): Boolean {
        return false
    }

    open fun onJsConfirm(
        view: WebView?, url: String?, message: String?,
        result: JsResult?
    ): Boolean {
        return false
    }

    /**
     * onJsPrompt also receives the prompt's defaultValue and a JsPromptResult, which can carry a
     * text answer back to the page rather than only a confirm or cancel.
     */
    open fun onJsPrompt(
        view: WebView?, url: String?, message: String?, defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return false
    }

    open fun onJsBeforeUnload(
        view: WebView?, url: String?, message: String?,
        result: JsResult?
    ): Boolean {
        return false
    }

    open fun onExceededDatabaseQuota(
        url: String?, databaseIdentifier: String?,
        quota: Long, estimatedDatabaseSize: Long,
        totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?
    ): Boolean {
        return false
    }

    open fun onReachedMaxAppCacheSize(
        requiredStorage: Long, quota: Long,
        quotaUpdater: WebStorage.QuotaUpdater?
    ): Boolean {
        return false
    }

    /**
     * The default never calls the GeolocationPermissions.Callback, so a page's location request
     * gets no answer from here.
     */
    open fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ): Boolean {
        return false
    }

    open fun onGeolocationPermissionsHidePrompt(): Boolean {
        return false
    }


    open fun onPermissionRequest(request: PermissionRequest?): Boolean {
        return false
    }

    open fun onPermissionRequestCanceled(request: PermissionRequest?): Boolean {
        return false
    }

    open fun onProgressCompleted(): Boolean {
        return false
    }

    /**
     * This is the older three-argument console form. onConsoleMessageLog below takes the
     * ConsoleMessage object instead, and each keeps its own default.
     */
    open fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?): Boolean {
        return false
    }

    open fun onConsoleMessageLog(consoleMessage: ConsoleMessage?): Boolean {
        return false
    }

    open fun getDefaultVideoPoster(): Bitmap? {
        return null
    }

    open fun getVideoLoadingProgressView(): View? {
        return null
    }

    open fun getVisitedHistory(callback: ValueCallback<Array<String>>?): Boolean {
        return false
    }

    /**
     * Unlike every other hook, the base version throws NullPointerException instead of returning a
     * default, so any call that reaches it without an override fails.
     */
    open fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        throw NullPointerException()
    }

}
