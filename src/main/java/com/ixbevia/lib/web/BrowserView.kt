/*
 * Declares what a browser host screen gives the web layer (a title bar, a container view, a
 * context and page loading) and the load, title, progress, navigation and file-chooser events it
 * receives.
 */
package com.ixbevia.lib.web

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixbevia.lib.common.widget.titlebar.TitleBarView

/**
 * onPageStart is the only member with a body, an empty one, so implementers may leave it out.
 * openNewWebView lets callers omit headers, which then default to null.
 */
interface BrowserView {

    val titleBar: TitleBarView
    /**
     * Removes the WebView from the host's container and releases it.
     */
    fun closeWebView(webView: WebView): Unit;
    fun getContext(): Context;
    val container: ViewGroup
    fun loadUrl(url: String?): Unit;
    fun setPageTitle(title: String?): Unit;

    /**
     * 页面开始加载
     */
    fun onPageStart(url: String) {
    }

    /**
     * 设置当前加载状态
     */
    fun setLoading(loading: Boolean)

    /**
     * 自动刷新loading状态
     */
    fun reloadLoadingState()

    /**
     * 设置加载进度
     */
    fun onProgressChanged(progress: Int)

    /**
     * 开启新的webview
     */
    fun openNewWebView(url: String?, headers: Map<String, String>? = null)

    /**
     * 聚焦到某个url上
     */
    fun onPageFinished(url: String?)

    /**
     * 跳转页面到状态中的页面title
     */
    fun openPageWithState(url: String?, state: Bundle?);

    /**
     *
     * @return 如果返回为true就不在进行文件选择器
     */
    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean;

}
