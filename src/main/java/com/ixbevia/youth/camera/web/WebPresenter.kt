/*
 * Runs one in-app browser page on top of BrowserWebController, adding a WebView client that routes
 * navigations and reports load errors, a chrome client that hands file choosers to the
 * BrowserView, and a listener for JS interface calls. Routing reads flags from the URL query
 * (appVsLimit, __webview_options__, browserOpen) and the MagicParamBean of the container's last
 * WebView. From these it lets the WebView load the URL itself, opens a new WebView, starts an
 * Android intent or hands the URL to UrlRouter. Error, page-start and plugin-call records are each
 * built into a query string and sent through Sls as a LogRecord. pageStats lives as long as the
 * presenter: A0 is stamped once at construction, while A1 and the URL are updated on each distinct
 * page start.
 */
package com.ixbevia.youth.camera.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.PackageUtils
import com.ixbevia.lib.common.util.ThreadUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.sls.Sls
import com.ixbevia.lib.sls.params.LogRecord
import com.ixbevia.lib.sls.params.PluginErrorParams
import com.ixbevia.lib.sls.params.WebViewErrorParams
import com.ixbevia.lib.web.BrowserView
import com.ixbevia.lib.web.BrowserWebController
import com.ixbevia.lib.web.WebChromeClientAdapter
import com.ixbevia.lib.web.WebViewClientAdapter
import com.ixbevia.lib.web.bean.MagicParamBean
import com.ixbevia.lib.web.dsbridge.BaseWebView
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.lib.web.jsapi.AppJsApi
import com.ixbevia.lib.web.jsapi.DataStorageApi
import com.ixbevia.lib.web.jsapi.PermissionApi
import com.ixbevia.youth.camera.core.UserAgentCache
import com.ixbevia.youth.camera.net.report.WebViewLoadInfo
import com.ixbevia.youth.camera.util.TimeFormatter
import com.ixbevia.youth.camera.util.TimeSync
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.log.AppLog
import com.ixbevia.youth.camera.web.bridge.AnalyticsBridge
import com.ixbevia.youth.camera.web.bridge.AppInfoHandler
import com.ixbevia.youth.camera.web.bridge.CommonBridge
import com.ixbevia.youth.camera.web.bridge.MediaBridge
import com.ixbevia.youth.camera.web.bridge.MiniProgramPlugin
import com.ixbevia.youth.camera.web.bridge.NavigationBridge
import com.ixbevia.youth.camera.web.bridge.PayPlugin
import com.ixbevia.youth.camera.web.bridge.SharePlugin
import com.ixbevia.youth.camera.web.bridge.UserStateBridge

/**
 * The three constructor arguments go to the base controller, and the callbacks below also use
 * webView and browserView directly.
 */
class WebPresenter(webView: DWebView, url: String, browserView: BrowserView) : BrowserWebController(webView, url, browserView) {


    /**
     * Shared by every onPageStarted report from this presenter, so fields set earlier (A0, the
     * previous URL) stay in the object until overwritten.
     */
    private val pageStats: WebViewLoadInfo = WebViewLoadInfo()
    /**
     * Null until the first page start; used to skip reporting when the same URL starts loading
     * again.
     */
    private var lastPageUrl: String? = null


    init {

        setupClients()
        // A0 is stamped once, with the TimeSync clock formatted by TimeFormatter, so each later
        // page-start report carries this construction time next to its own A1 time.
        pageStats.setA0(TimeFormatter.format(TimeSync.getInstance().currentTime))

    }


    /**
     * Installs both client delegates and the JS call listener; called once from init, so every
     * callback below already exists when the first page loads.
     */
    private fun setupClients() {

        setWebViewClientDelegate(object : WebViewClientAdapter() {

            override fun onReceivedRequestError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?): Boolean {
                // Only main-frame failures are reported here, so a failing image or script on the
                // page produces no record from this callback.
                if (request != null && error != null && request.isForMainFrame) {
                    browserView.reloadLoadingState()

                    val webErrorInfo = WebViewErrorParams()
                    webErrorInfo.setErrorCode(error.errorCode.toString())
                    // A null description is stored as an empty string rather than null.
                    webErrorInfo.setErrorMsg(error.description?.toString() ?: "")
                    webErrorInfo.setTriggerMethod("onReceivedError")
                    webErrorInfo.setOriginalUrl(webView.originalUrl)
                    webErrorInfo.setErrorUrl(request.url?.toString() ?: "")
                    webErrorInfo.setErrorMethod(request.method)
                    webErrorInfo.setRequestHeaders(request.requestHeaders)
                    saveErrorEntry(webErrorInfo)
                }
                return super.onReceivedRequestError(view, request, error)
            }

            // The older callback is used only below API 23, where the request-based callback above
            // is not delivered, so each page error is reported once per platform level.
            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?): Boolean {
                // 仅在API 23以下通过此回调上报当前页面的加载错误
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // This callback also fires for subresources, so only a failure whose URL
                    // equals the WebView's current URL is treated as a page load error.
                    if (TextUtils.equals(webView.url, failingUrl)) {

                        browserView.reloadLoadingState()

                        val webErrorInfo = WebViewErrorParams()
                        webErrorInfo.setErrorCode(errorCode.toString())
                        webErrorInfo.setErrorMsg(description)
                        webErrorInfo.setTriggerMethod("onReceivedError")
                        webErrorInfo.setErrorUrl(failingUrl)
                        webErrorInfo.setOriginalUrl(webView.originalUrl)
                        saveErrorEntry(webErrorInfo)
                    }
                }
                return super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // Unlike the request-error callback, HTTP errors are reported for every request, main
            // frame or not.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?): Boolean {
                val webErrorInfo = WebViewErrorParams()
                webErrorInfo.setTriggerMethod("onReceivedHttpError")
                webErrorInfo.setOriginalUrl(webView.originalUrl)
                request?.let {
                    it.url?.let {
                        // Favicon misses are common and are dropped before any record is sent; the
                        // method returns false at once without reaching the super call.
                        if (it.toString().endsWith("favicon.ico")) {
                            return false
                        }
                    }
                    webErrorInfo.setErrorUrl(it.url?.toString() ?: "")
                    webErrorInfo.setErrorMethod(it.method)
                    webErrorInfo.setRequestHeaders(it.requestHeaders)
                }

                // With a null response the record carries no status code or message, and with a
                // null request it carries no URL, method or headers, but it is still reported.
                errorResponse?.let {
                    webErrorInfo.setErrorCode(it.statusCode.toString())
                    webErrorInfo.setErrorMsg(it.reasonPhrase)
                }
                saveErrorEntry(webErrorInfo)
                return super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?): Boolean {
                val webErrorInfo = WebViewErrorParams()
                // The message is the SslError's own string form, and the URL saved below is the
                // WebView's current URL rather than a URL taken from the error.
                webErrorInfo.setErrorMsg(error.toString())
                webErrorInfo.setTriggerMethod("onReceivedSslError")
                webErrorInfo.setErrorUrl(webView.url)
                saveErrorEntry(webErrorInfo)
                return super.onReceivedSslError(view, handler, error)
            }

            // Routing for navigations that come with a WebResourceRequest; returning false lets
            // the WebView load the URL itself, true means it was handled here.
            override fun shouldOverrideRequest(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let {
                    val uri = it.url
                    AppLog.log("should行为 :${it.hasGesture()}--${it.isRedirect}--type:${view?.hitTestResult?.type} extra:${view?.hitTestResult?.extra} $uri")
                    if (uri != null && !TextUtils.isEmpty(uri.scheme)) {

                        val scheme = uri.scheme ?: ""
                        var param = ""
                        // getQueryParameter throws on opaque URIs such as mailto:x, so all
                        // query-based checks run only for hierarchical URIs.
                        if (!uri.isOpaque) {
                            // A non-numeric appVsLimit turns into null and is ignored; with
                            // appVsLimit=120 and a version code of 110, 110 < 120, so the URL is
                            // handed to UrlRouter instead of loading.
                            val minVersion = uri.getQueryParameter("appVsLimit")?.toIntOrNull()
                            if (minVersion != null && AppUtils.getVersionCode() < minVersion) {
                                UrlRouter.openUrl(uri.toString())
                                return true
                            }
                            if (scheme == "http" || scheme == "https") {
                                param = uri.getQueryParameter("__webview_options__")?:""

                                // The decoded options value is wrapped as a query so its flags can
                                // be read; options "newPage=1&isImmersive=1" parse to newPage "1"
                                // and isImmersive "1".
                                val magicParam = Uri.parse("?$param")
                                val paramBean = MagicParamBean()
                                if (!TextUtils.isEmpty(magicParam.getQueryParameter("newPage"))) {
                                    paramBean.newPage = magicParam.getQueryParameter("newPage")
                                }
                                if (paramBean.isNewPage) {
                                    // The flag is stripped in encoded form in three passes, with
                                    // trailing separator first, then leading separator, then
                                    // alone; for example
                                    // "__webview_options__=newPage%3D1%26isImmersive%3D1" becomes
                                    // "__webview_options__=isImmersive%3D1", and stripping the
                                    // bare form first would leave a stray %26.
                                    var replace = uri.toString().replace("newPage%3D1%26", "")
                                    replace = replace.replace("%26newPage%3D1", "")
                                    replace = replace.replace("newPage%3D1", "")
                                    UrlRouter.openUrl(replace)
                                    return true
                                }
                                val browserOpen = uri.getQueryParameter("browserOpen")
                                if ("1" == browserOpen) {
                                    UrlRouter.openUrl(uri.toString())
                                    return true
                                }
                                // Reads the bean of the container's last WebView, so a page opened
                                // in whole-new-page mode sends every further http(s) link to a new
                                // BrowserActivity.
                                val param1 = WebViewHelper.getMagicParam(browserView.container)
                                if (param1 != null && param1.isWholeNewPage) {
                                    val bundle = Bundle()
                                    bundle.putBoolean("wholeNewPage", true)
                                    bundle.putString("browser_url", uri.toString())
                                    UrlRouter.openRoute("/web/BrowserActivity", bundle)
                                    return true
                                }
                                // The title bar is shown or hidden on every http(s) navigation
                                // that gets this far, so a link without isImmersive=1 brings the
                                // bar back.
                                if (TextUtils.equals(magicParam.getQueryParameter("isImmersive"), "1")) {
                                    browserView.titleBar.container.visibility = View.GONE
                                } else {
                                    browserView.titleBar.container.visibility = View.VISIBLE
                                }
                                // A user-tapped link opens in a new WebView with any special
                                // Referer header, unless the current view reports that it
                                // intercepts back; redirects and script navigations stay in this
                                // WebView.
                                if (it.hasGesture() && !(view as BaseWebView).shouldInterceptBack()) {
                                    browserView.openNewWebView(it.url.toString(), WebViewHelper.getRefererHeaders(view, uri.toString()))
                                    return true
                                }
                                return false

                            }
                        }
                        // Reached for opaque URIs and for every non-http(s) scheme, because
                        // hierarchical http(s) URIs always return inside the block above.
                        if (scheme.startsWith("intent")) {
                            try {
                                if (uri.toString().contains("#Intent;")) {
                                    val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                                    // A parsed intent is launched only when its package is
                                    // installed; its component and selector are cleared so that it
                                    // can only resolve as a browsable ACTION_VIEW.
                                    if (intent != null && PackageUtils.isInstalled(intent.getPackage())) {
                                        intent.action = Intent.ACTION_VIEW
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                        intent.component = null
                                        intent.selector = null
                                        val activity = ActivityStack.getInstance().topActivity
                                        activity.startActivity(intent)
                                        return true
                                    }
                                }
                                // If the URI has no "#Intent;" part or its package is missing, the
                                // raw URI is sent as a plain ACTION_VIEW intent from the top
                                // activity.
                                val intent = Intent()
                                intent.data = Uri.parse(uri.toString())
                                intent.action = Intent.ACTION_VIEW
                                val activity = ActivityStack.getInstance().topActivity
                                activity.startActivity(intent)
                                return true

                            } catch (e: Exception) {
                                // A parse or launch failure is logged and control falls through,
                                // so the URI ends up at UrlRouter.openUrl below.
                                e.printStackTrace()
                            }

                        }
                        // Only an opaque http(s) URI can still reach this check, since
                        // hierarchical ones were settled earlier.
                        if (scheme == "http" || scheme == "https") {
                            val param1 = WebViewHelper.getMagicParam(browserView.container)
                            if (param1 != null && param1.isWholeNewPage) {
                                val bundle = Bundle()
                                bundle.putBoolean("wholeNewPage", true)
                                bundle.putString("browser_url", uri.toString())
                                UrlRouter.openRoute("/web/BrowserActivity", bundle)
                                return true
                            }
                        }
                        // Any other scheme, and any URI left over from the branches above, goes to
                        // UrlRouter and is never loaded in this WebView.
                        UrlRouter.openUrl(uri.toString())


                        return true
                    }
                    // Reached when the request has no URI or no scheme; a user gesture still opens
                    // a new WebView, otherwise the WebView loads it.
                    if (it.hasGesture() && !(view as BaseWebView).shouldInterceptBack()) {
                        browserView.openNewWebView(it.url.toString(), WebViewHelper.getRefererHeaders(view, uri.toString()))
                        return true
                    }
                    return false
                }
                return false
            }


            // Same routing as shouldOverrideRequest for the string-only callback, but with no
            // gesture check, so an http(s) URL that survives the flag checks always loads in this
            // WebView.
            override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    return false
                }
                val uri = Uri.parse(url)
                // A URL without a scheme skips all routing and falls through to return false, so
                // the WebView loads it.
                if (uri != null && !TextUtils.isEmpty(uri.scheme)) {

                    val scheme = uri.scheme ?: ""
                    var param = ""
                    if (!uri.isOpaque) {
                        val minVersion = uri.getQueryParameter("appVsLimit")?.toIntOrNull()
                        if (minVersion != null && AppUtils.getVersionCode() < minVersion) {
                            UrlRouter.openUrl(uri.toString())
                            return true
                        }
                        if (scheme == "http" || scheme == "https") {
                            param = uri.getQueryParameter("__webview_options__")?:""

                            val magicParam = Uri.parse("?$param")
                            val paramBean = MagicParamBean()
                            if (!TextUtils.isEmpty(magicParam.getQueryParameter("newPage"))) {
                                paramBean.newPage = magicParam.getQueryParameter("newPage")
                            }
                            if (paramBean.isNewPage) {
                                var replace = uri.toString().replace("newPage%3D1%26", "")
                                replace = replace.replace("%26newPage%3D1", "")
                                replace = replace.replace("newPage%3D1", "")
                                UrlRouter.openUrl(replace)
                                return true
                            }
                            val browserOpen = uri.getQueryParameter("browserOpen")
                            if ("1" == browserOpen) {
                                UrlRouter.openUrl(uri.toString())
                                return true
                            }
                            val param1 = WebViewHelper.getMagicParam(browserView.container)
                            if (param1 != null && param1.isWholeNewPage) {
                                val bundle = Bundle()
                                bundle.putBoolean("wholeNewPage", true)
                                bundle.putString("browser_url", uri.toString())
                                UrlRouter.openRoute("/web/BrowserActivity", bundle)
                                return true
                            }
                            if (TextUtils.equals(magicParam.getQueryParameter("isImmersive"), "1")) {
                                browserView.titleBar.container.visibility = View.GONE
                            } else {
                                browserView.titleBar.container.visibility = View.VISIBLE
                            }
                            // Here the title bar has already been set from isImmersive, and the
                            // WebView keeps the navigation.
                            return false
                        }
                    }
                    if (scheme.startsWith("intent")) {
                        try {
                            if (uri.toString().contains("#Intent;")) {
                                val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                                if (intent != null && PackageUtils.isInstalled(intent.getPackage())) {
                                    intent.action = Intent.ACTION_VIEW
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    intent.selector = null
                                    val activity = ActivityStack.getInstance().topActivity
                                    activity.startActivity(intent)
                                    return true
                                }
                            }
                            val intent = Intent()
                            intent.data = Uri.parse(uri.toString())
                            intent.action = Intent.ACTION_VIEW
                            val activity = ActivityStack.getInstance().topActivity
                            activity.startActivity(intent)
                            return true

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (scheme == "http" || scheme == "https") {
                        val param1 = WebViewHelper.getMagicParam(browserView.container)
                        if (param1 != null && param1.isWholeNewPage) {
                            val bundle = Bundle()
                            bundle.putBoolean("wholeNewPage", true)
                            bundle.putString("browser_url", uri.toString())
                            UrlRouter.openRoute("/web/BrowserActivity", bundle)
                            return true
                        }
                    }
                    UrlRouter.openUrl(uri.toString())
                    return true
                }

                return false
            }

            // Sends one page-start record per distinct URL; repeated starts of the same URL, as on
            // a reload, send nothing.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?): Boolean {

                // Only the last URL is remembered, so A then B then A reports three times, while A
                // then A reports once.
                if (lastPageUrl == null || url != lastPageUrl) {
                    pageStats.setA1(TimeFormatter.format(TimeSync.getInstance().currentTime))
                    pageStats.setUrl(url)

                    val sLS = LogRecord()
                    // The record holds A0 from construction, A1 and the URL for this start, plus
                    // any other fields pageStats already carries.
                    sLS.data = pageStats.buildQuery()
                    Sls.getInstance().report(sLS)

                    lastPageUrl = url
                }
                return super.onPageStarted(view, url, favicon)
            }
        })
        setWebChromeClientDelegate(object : WebChromeClientAdapter() {
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // The BrowserView receives the callback and parameters, and returning true marks
                // the chooser request as handled here.
                browserView.onShowFileChooser(filePathCallback, fileChooserParams)
                return true
            }
        })

        // Every JS interface call passed to this listener, with or without an error, is reported
        // through onJsCallInterface.
        webView.setOnCallJSInterfaceListener { action, arg, error ->
            onJsCallInterface(action, arg, error)
        }
    }

    /**
     * JS调用原生接口时的回调，交给[ThreadUtils]执行上报
     */
    private fun onJsCallInterface(action: String?, arg: String?, error: String?) {
        // The URL is read before switching threads, so the background task only uses the copied
        // string and never touches the WebView.
        val browserUrl = webView.getOriginalUrl()
        ThreadUtils.runOnBackground {
            reportPluginCall(browserUrl, action, arg, error)
        }
    }

    /**
     * 上报调用插件的记录
     * @param action String?
     * @param arg String?
     * @param error String?
     */
    private fun reportPluginCall(browserUrl: String?, action: String?, arg: String?, error: String?) {
        // The browser URL, action, arguments and error message are packed into one record; a null
        // error still produces a record.
        val pluginInfo = PluginErrorParams()
        pluginInfo.setBrowserUrl(browserUrl)
        pluginInfo.setAction(action)
        pluginInfo.setArguments(arg)
        pluginInfo.setErrorMsg(error)

        val sLS = LogRecord()
        sLS.data = pluginInfo.buildQuery()
        Sls.getInstance().report(sLS)
    }

    override val userAgent: String
        get() = UserAgentCache.getUserAgent()

    /**
     * A new list of bridge class names is built on each read, in a fixed order: library APIs
     * first, then the app's bridges and plugins.
     */
    override val jsApiList: List<String>
        get() {
        val apiList = ArrayList<String>()
        apiList.add(AppJsApi::class.java.getName())
        apiList.add(AppInfoHandler::class.java.getName())

        apiList.add(PermissionApi::class.java.getName())
        apiList.add(DataStorageApi::class.java.getName())

        apiList.add(NavigationBridge::class.java.getName())
        apiList.add(AnalyticsBridge::class.java.getName())
        apiList.add(CommonBridge::class.java.name)
        apiList.add(MediaBridge::class.java.name)

        apiList.add(MiniProgramPlugin::class.java.getName())
        apiList.add(PayPlugin::class.java.getName())
        apiList.add(SharePlugin::class.java.getName())
        apiList.add(UserStateBridge::class.java.getName())
        return apiList
    }

    override val isDebugEnabled: Boolean
        get() {
        // Debug is on in a debug build, or when the stored "debug_switch_key" flag is true, so it
        // can be turned on without rebuilding.
        return AppUtils.isDebugMode() || KeyValueProxy.getInstance().getBoolean("debug_switch_key")
    }

    /**
     * Shared by the four error callbacks; it converts the collected fields into a query string and
     * sends it as one LogRecord.
     */
    private fun saveErrorEntry(webErrorInfo: WebViewErrorParams) {
        val sLS = LogRecord()
        sLS.data = webErrorInfo.buildQuery()
        Sls.getInstance().report(sLS)
    }
}
