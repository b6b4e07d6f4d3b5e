/*
 * Provides overridable hooks for WebView page-loading events, most of them named and typed after
 * Android's WebViewClient callbacks. Boolean hooks default to false and the two request
 * interceptors default to null. shouldOverrideUrl and shouldOverrideRequest instead throw unless a
 * subclass overrides them. A subclass overrides only what it needs.
 */
package com.ixbevia.lib.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

open class WebViewClientAdapter {

    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?): Boolean {
        return false
    }

    open fun onPageFinished(view: WebView?, url: String?): Boolean {
        return false
    }

    //true 不会请求
    open fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }

    open fun onLoadResource(view: WebView?, url: String?): Boolean {
        return false
    }

    open fun onPageCommitVisible(view: WebView?, url: String?): Boolean {
        return false
    }

    /**
     * Interception comes in two forms, by URL string or by WebResourceRequest. Each defaults to
     * null, meaning no replacement response is supplied.
     */
    open fun shouldInterceptRequestUrl(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    open fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    //发现是同一个网页重新加载，表单重置时触发。
    open fun onFormResubmission(view: WebView?, cancelMsg: Message?, resubmitMsg: Message?): Boolean {
        return false
    }

    /**
     * This is the older error form with an integer errorCode. onReceivedRequestError below carries
     * the WebResourceRequest and WebResourceError instead.
     */
    open fun onReceivedError(
        view: WebView?, errorCode: Int, desc: String?, failingUrl: String?
    ): Boolean {
        return false
    }

    open fun onReceivedRequestError(
        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ): Boolean {
        return false
    }

    open fun onReceivedHttpError(
        view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
    ): Boolean {
        return false
    }

    open fun onResendDecision(
        view: WebView?, cancelMsg: Message?, resubmitMsg: Message?
    ): Boolean {
        return false
    }

    open fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean): Boolean {
        return false
    }

    /**
     * The default neither proceeds nor cancels the SslErrorHandler; it only returns false.
     */
    open fun onReceivedSslError(
        view: WebView?, handler: SslErrorHandler?, error: SslError?
    ): Boolean {
        return false
    }

    open fun onReceivedClientCertRequest(
        view: WebView?, request: ClientCertRequest?
    ): Boolean {
        return false
    }

    open fun onReceivedHttpAuthRequest(
        view: WebView?, handler: HttpAuthHandler?, host: String?,
        realm: String?
    ): Boolean {
        return false
    }

    open fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return false
    }

    open fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return false
    }

    open fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float): Boolean {
        return false
    }

    open fun onReceivedLoginRequest(
        view: WebView?, realm: String?, account: String?,
        args: String?
    ): Boolean {
        return false
    }

    /**
     * RenderProcessGoneDetail reports whether the renderer crashed or was killed.
     */
    open fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        return false
    }

    /**
     * threatType and SafeBrowsingResponse come from WebView's Safe Browsing check, and the default
     * leaves the response unanswered.
     */
    open fun onSafeBrowsingHit(
        view: WebView?, request: WebResourceRequest?,
        threatType: Int, callback: SafeBrowsingResponse?
    ): Boolean {
        return false
    }

    /**
     * Unlike the other hooks, this method and shouldOverrideRequest throw NullPointerException in
     * the base class, so a call reaching them without an override fails. They are separate from
     * shouldOverrideUrlLoading, which returns false.
     */
    open fun shouldOverrideUrl(wView: WebView?, url: String?): Boolean {
        throw NullPointerException()
    }

    open fun shouldOverrideRequest(view: WebView?, request: WebResourceRequest?): Boolean {
        throw NullPointerException()
    }
}
