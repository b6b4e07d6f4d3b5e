/*
 * Wires a DWebView to a BrowserView. On construction it builds the JS API modules, applies
 * WebSettings, and installs a WebViewClient and a WebChromeClient; each callback first offers the
 * event to an optional adapter delegate before any built-in handling. Page state lives in three
 * flags: onPageStarted clears the injection and failure flags, onReceivedError sets the failure
 * flag, and onProgressChanged reads them to inject the bridge script once per page and to forward
 * progress. Subclasses supply jsApiList, userAgent and isDebugEnabled; callJs sends calls to page
 * handlers, and release tears down the JS modules.
 */
package com.ixbevia.lib.web

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.web.bean.MagicParamBean
import com.ixbevia.lib.web.dsbridge.DWebView
import com.hjq.permissions.XXPermissions

/**
 * webView receives every setting and client installed here. url is used only to build paramBean.
 * browserView is passed to the JS modules and receives title, progress, page start/finish and file
 * chooser events.
 */
open class BrowserWebController(
        val webView: DWebView,
        url: String,
        val browserView: BrowserView
) {

    /**
     * Property initializers and init blocks run in source order, so paramBean is already built
     * when the init block below runs; nothing else in this class reads it.
     */
    val paramBean: MagicParamBean = MagicParamBean.newInstance(url);

    /**
     * Both delegates stay null until their setters are called. Each callback reads the field at
     * call time, so a delegate set after construction affects every later event without
     * reinstalling the clients.
     */
    private var webChromeClientDelegate: WebChromeClientAdapter? = null;
    private var webViewClientDelegate: WebViewClientAdapter? = null;


    /**
     * The base getters throw NotImplementedError, so a subclass must override all three. The init
     * block reads them while the base constructor runs, before the subclass's own property
     * initializers, so an override has to produce its value without reading the subclass's fields.
     */
    open val jsApiList: List<String>
        get() {
            throw NotImplementedError();
        }

    open val userAgent: String?
        get() {
            throw NotImplementedError();
        }
    open val isDebugEnabled: Boolean
        get() {
            throw NotImplementedError();
        }


    /**
     * Assigned in initJsModules, the first init step, so it is always set by the time release
     * passes it to JsApiLoader.destroyJsApis.
     */
    private lateinit var jsModules: List<JsBridgeHandler>;

    /**
     * These steps run in this order during construction, which is why the three open getters are
     * read before subclass initialization finishes.
     */
    init {
        initJsModules();
        setupWebSettings()
        setupWebViewClient()
        setupChromeClient()
        initExtras()

    }

    private fun initExtras() {
    }

    /**
     * JsApiLoader.createJsApis receives the subclass's jsApiList together with webView and
     * browserView; the resulting list is kept only for release.
     */
    private fun initJsModules() {
        jsModules = JsApiLoader.createJsApis(webView, browserView, jsApiList);
    }

    /**
     * Keeps the bridge-script injection to at most once per page; onPageStarted clears it before
     * the next page.
     */
    private var jsInjected = false;
    /**
     * It is only ever set to true, in onProgressChanged, and onPageStarted does not clear it, so
     * once any page reaches 80, isProgressNearlyDone stays true for the controller's lifetime.
     */
    private var progressNearlyDone = false;   // 进度80跨越阈值标记，确保只触发一次
    /**
     * Set by both onReceivedError overloads before their delegate check, and cleared in
     * onPageStarted; while it is true, onProgressChanged does nothing after its delegate check.
     */
    private var loadFailed = false;   // 跟踪页面是否加载失败

    // 代理为空或代理返回 true 时，不再执行默认处理
    private fun setupChromeClient() {
        // Void callbacks use delegate?.call() != false, so the built-in step runs only when a
        // delegate exists and returns false. Callbacks that return a value instead return the
        // delegate's answer, or fall back to super or browserView when no delegate is set.
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // With no delegate, null != false is true and the method returns; a delegate
                // returning true also returns. Only a delegate returning false reaches the
                // injection and progress code below.
                if (webChromeClientDelegate?.onProgressChanged(view, newProgress) != false) {
                    return
                }
                if (loadFailed) return;  // 加载已失败，不再执行任何操作
                val url = webView.getUrl();
                // 当进度大于30，且url允许和未注入，执行注入
                if (newProgress >= 30 && !jsInjected && JsPermissionChecker.getInstance().isUrlAllowed(url)) {
                    // setPermission receives the same URL that passed isUrlAllowed. jsInjected is
                    // set before the script load, so every later progress event on this page skips
                    // this block.
                    webView.setPermission(url);
                    jsInjected = true;
                    // The bridge script from JsApiLoader runs in the current page through a
                    // javascript: URL.
                    webView.loadUrl("javascript:${JsApiLoader.getJsScript()}");
                }
                if (newProgress >= 80 && !progressNearlyDone) {
                    progressNearlyDone = true;
                }
                // Runs for every progress value that survives the early returns, including values
                // below 30.
                browserView.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                if (webChromeClientDelegate?.onReceivedTitle(view, title) != false) {
                    return
                }
                browserView.setPageTitle(title);
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // When a delegate is set, its answer is returned; otherwise browserView decides.
                // Under the WebChromeClient contract, a true result means filePathCallback will be
                // invoked later, so whichever side returns true owns that callback.
                return if (webChromeClientDelegate != null) webChromeClientDelegate!!.onShowFileChooser(webView, filePathCallback, fileChooserParams) else browserView.onShowFileChooser(filePathCallback, fileChooserParams)
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap) {
                if (webChromeClientDelegate?.onReceivedIcon(view, icon) != false) {
                    return
                }
                super.onReceivedIcon(view, icon)
            }

            override fun onReceivedTouchIconUrl(view: WebView, url: String, precomposed: Boolean) {
                if (webChromeClientDelegate?.onReceivedTouchIconUrl(view, url, precomposed) != false) {
                    return
                }
                super.onReceivedTouchIconUrl(view, url, precomposed)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                if (webChromeClientDelegate?.onShowCustomView(view, callback) != false) {
                    return
                }
                super.onShowCustomView(view, callback)
            }


            override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
                if (webChromeClientDelegate?.onShowCustomView(view, requestedOrientation, callback) != false) {
                    return
                }
                super.onShowCustomView(view, requestedOrientation, callback)
            }


            override fun onHideCustomView() {
                if (webChromeClientDelegate?.onHideCustomView() != false) {
                    return
                }
                super.onHideCustomView()
            }

            // Unlike the void callbacks, a missing delegate here falls back to super, so the
            // WebView gets WebChromeClient's default result for new windows.
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                } else super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }


            override fun onRequestFocus(view: WebView) {
                if (webChromeClientDelegate?.onRequestFocus(view) != false) {
                    return
                }
                super.onRequestFocus(view)
            }

            override fun onCloseWindow(window: WebView) {
                if (webChromeClientDelegate?.onCloseWindow(window) != false) {
                    return
                }
                super.onCloseWindow(window)
            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onJsAlert(view, url, message, result)
                } else super.onJsAlert(view, url, message, result)
            }

            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onJsConfirm(view, url, message, result)
                } else super.onJsConfirm(view, url, message, result)
            }

            override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onJsPrompt(view, url, message, defaultValue, result)
                } else super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onJsBeforeUnload(view, url, message, result)
                } else super.onJsBeforeUnload(view, url, message, result)
            }

            override fun onExceededDatabaseQuota(url: String, databaseIdentifier: String, quota: Long,
                                                 estimatedDatabaseSize: Long, totalQuota: Long,
                                                 quotaUpdater: WebStorage.QuotaUpdater) {
                if (webChromeClientDelegate?.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                                estimatedDatabaseSize, totalQuota, quotaUpdater) != false) {
                    return
                }
                super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                        totalQuota, quotaUpdater)
            }

            override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
                if (webChromeClientDelegate?.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater) != false) {
                    return
                }
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                if (webChromeClientDelegate?.onGeolocationPermissionsShowPrompt(origin, callback) != false) {
                    return
                }

                // With a delegate returning false, the prompt is answered through a chain. Coarse
                // and fine location are requested from the top activity, then
                // GeolocationPermissionCallback requests the location service, and
                // LocationPermissionCallback finally invokes callback for origin; super is never
                // called here.
                XXPermissions.with(ActivityStack.getInstance().getTopActivity())
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)//定位

                    .request(GeolocationPermissionCallback(callback, origin))

            }

            override fun onGeolocationPermissionsHidePrompt() {
                if (webChromeClientDelegate?.onGeolocationPermissionsHidePrompt() != false) {
                    return
                }
                super.onGeolocationPermissionsHidePrompt()
            }


            override fun onPermissionRequest(request: PermissionRequest) {
                if (webChromeClientDelegate?.onPermissionRequest(request) != false) {
                    return
                }
                super.onPermissionRequest(request)
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                if (webChromeClientDelegate?.onPermissionRequestCanceled(request) != false) {
                    return
                }
                super.onPermissionRequestCanceled(request)
            }


            override fun onJsTimeout(): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onJsTimeout()
                } else super.onJsTimeout()
            }

            override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
                if (webChromeClientDelegate?.onConsoleMessage(message, lineNumber, sourceID) != false) {
                    return
                }
                super.onConsoleMessage(message, lineNumber, sourceID)
            }

            // This overload is routed to the delegate's onConsoleMessageLog.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.onConsoleMessageLog(consoleMessage)
                } else super.onConsoleMessage(consoleMessage)
            }

            override fun getDefaultVideoPoster(): Bitmap? {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.getDefaultVideoPoster()
                } else super.getDefaultVideoPoster()
            }

            override fun getVideoLoadingProgressView(): View? {
                return if (webChromeClientDelegate != null) {
                    webChromeClientDelegate!!.getVideoLoadingProgressView()
                } else super.getVideoLoadingProgressView()
            }

            override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
                if (webChromeClientDelegate?.getVisitedHistory(callback) != false) {
                    return
                }
                super.getVisitedHistory(callback)
            }
        })
    }


    // 代理为空或代理返回 true 时，不再执行默认处理
    private fun setupWebViewClient() {
        // Same delegate rules as the chrome client. The loadFailed and jsInjected bookkeeping in
        // onPageStarted and onReceivedError runs before the delegate check, so it happens whether
        // or not a delegate handles the event.
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.shouldOverrideUrl(view, url)
                } else super.shouldOverrideUrlLoading(view, url)
            }

            // Without a delegate this returns false, letting the WebView load the URL itself; the
            // String overload above falls back to super instead.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.shouldOverrideRequest(view, request)
                } else false
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Clearing the flags here re-arms injection for the new page and lets progress
                // updates flow again after an earlier failure.
                loadFailed = false;  // 新页面加载，重置错误标记
                jsInjected = false;
                if (webViewClientDelegate?.onPageStarted(view, url, favicon) != false) {
                    return
                }
                // browserView hears of the page start only when a delegate returns false;
                // onPageFinished works the same way.
                browserView.onPageStart(url);
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (webViewClientDelegate?.onPageFinished(view, url) != false) {
                    return
                }
                browserView.onPageFinished(url);
            }

            override fun onLoadResource(view: WebView, url: String) {
                if (webViewClientDelegate?.onLoadResource(view, url) != false) {
                    return
                }
                super.onLoadResource(view, url)
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                if (webViewClientDelegate?.onPageCommitVisible(view, url) != false) {
                    return
                }
                super.onPageCommitVisible(view, url)
            }

            //拦截http 请求。通过客户端返回自定义的内容，让webview显示
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {

                // A null response tells the WebView to load the resource normally.
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.shouldInterceptRequestUrl(view, url)
                } else {
                    null
                }

            }

            //拦截http 请求。通过客户端返回自定义的内容，让webview显示
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.shouldInterceptRequest(view, request)
                } else {
                    null
                }

            }

            override fun onTooManyRedirects(view: WebView, cancelMsg: Message, continueMsg: Message) {
                // onTooManyRedirects is forwarded as the adapter's onResendDecision.
                if (webViewClientDelegate?.onResendDecision(view, cancelMsg, continueMsg) != false) {
                    return
                }
                super.onTooManyRedirects(view, cancelMsg, continueMsg)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // The flag is set before the delegate runs, so a handled error still stops
                // injection and progress updates until the next onPageStarted.
                loadFailed = true;  // 标记页面加载失败
                if (webViewClientDelegate?.onReceivedError(view, errorCode, description, failingUrl) != false) {
                    return
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                loadFailed = true;  // 标记页面加载失败
                // This request-based overload goes to onReceivedRequestError. The WebView calls it
                // for subresources as well, so any failed request on the page sets loadFailed.
                if (webViewClientDelegate?.onReceivedRequestError(view, request, error) != false) {
                    return
                }
                super.onReceivedError(view, request, error)
            }


            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                if (webViewClientDelegate?.onReceivedHttpError(view, request, errorResponse) != false) {
                    return
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
                if (webViewClientDelegate?.onFormResubmission(view, dontResend, resend) != false) {
                    return
                }
                super.onFormResubmission(view, dontResend, resend)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                if (webViewClientDelegate?.doUpdateVisitedHistory(view, url, isReload) != false) {
                    return
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                if (webViewClientDelegate?.onReceivedSslError(view, handler, error) != false) {
                    return
                }
                super.onReceivedSslError(view, handler, error)
            }


            override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
                if (webViewClientDelegate?.onReceivedClientCertRequest(view, request) != false) {
                    return
                }
                super.onReceivedClientCertRequest(view, request)
            }


            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                if (webViewClientDelegate?.onReceivedHttpAuthRequest(view, handler, host, realm) != false) {
                    return
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }


            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.shouldOverrideKeyEvent(view, event)
                } else super.shouldOverrideKeyEvent(view, event)
            }

            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                if (webViewClientDelegate?.onUnhandledKeyEvent(view, event) != false) {
                    return
                }
                super.onUnhandledKeyEvent(view, event)
            }


            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                if (webViewClientDelegate?.onScaleChanged(view, oldScale, newScale) != false) {
                    return
                }
                super.onScaleChanged(view, oldScale, newScale)
            }

            override fun onReceivedLoginRequest(view: WebView, realm: String, account: String, args: String) {
                if (webViewClientDelegate?.onReceivedLoginRequest(view, realm, account, args) != false) {
                    return
                }
                super.onReceivedLoginRequest(view, realm, account, args)
            }


            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                return if (webViewClientDelegate != null) {
                    webViewClientDelegate!!.onRenderProcessGone(view, detail)
                } else super.onRenderProcessGone(view, detail)
            }


            override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponse) {
                if (webViewClientDelegate?.onSafeBrowsingHit(view, request, threatType, callback) != false) {
                    return
                }
                super.onSafeBrowsingHit(view, request, threatType, callback)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebSettings() {
        // setWebContentsDebuggingEnabled is static, so the flag applies to every WebView in the
        // process, not only this one.
        DWebView.setWebContentsDebuggingEnabled(isDebugEnabled)

        val webSettings = webView.getSettings()

// 【自定义UA】
        userAgent?.let {
            webSettings.userAgentString = it;
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.acceptCookie();
        //开启JS
        webSettings.javaScriptEnabled = true;
        webSettings.saveFormData = true;//save form data
        webSettings.savePassword = false;
        // Compatibility mode lets HTTPS pages load some HTTP subresources instead of blocking all
        // of them.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT;
        webSettings.domStorageEnabled = true;
        webSettings.databaseEnabled = true;
        webSettings.defaultTextEncodingName = "UTF-8";
        // Together with loadWithOverviewMode, this honors the page's viewport meta tag and zooms
        // wide pages out to fit the screen width.
        webSettings.useWideViewPort = true;
        webSettings.loadWithOverviewMode = true;
        // Fixed at 100 percent, so the system font size setting does not scale page text.
        webSettings.textZoom = 100;
        // Lets scripts call window.open without a user gesture.
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        // Scripts on file URLs may not read other files or other origins, and allowFileAccess
        // below also turns off file system access.
        webSettings.allowFileAccessFromFileURLs = false;
        webSettings.allowUniversalAccessFromFileURLs = false;

        webSettings.allowFileAccess = false;
        webSettings.setGeolocationEnabled(true);

    }

    /**
     * Hands the JS modules to JsApiLoader for teardown; it does not touch the WebView or clear the
     * delegates. An override that skips super leaves the modules undestroyed.
     */
    open fun release() {
        JsApiLoader.destroyJsApis(jsModules);
    }

    /**
     * Replaces any previous chrome delegate; because the parameter is non-null, this setter cannot
     * clear it back to null.
     */
    fun setWebChromeClientDelegate(webChromeClientDelegate: WebChromeClientAdapter) {
        this.webChromeClientDelegate = webChromeClientDelegate
    }

    fun setWebViewClientDelegate(webViewClientDelegate: WebViewClientAdapter) {
        this.webViewClientDelegate = webViewClientDelegate
    }

    /**
     * Calls the JS handler registered under action through DWebView.callHandler. When a result is
     * requested, it comes back as onValue(action, value), so one KeyValueCallback can tell replies
     * to different actions apart.
     */
    open fun callJs(action: String, args: Array<Any>?, onJsReturnVal: KeyValueCallback<Any?>?) {
        if (args == null) {
            // With no args, a handler lambda is always passed, and it does nothing when
            // onJsReturnVal is null.
            webView.callHandler(action, null) { it -> onJsReturnVal?.onValue(action, it) };
        } else if (onJsReturnVal == null) {
            // Args are present but there is no receiver, so no handler is passed and the return
            // value is ignored.
            webView.callHandler(action, args, null);
        } else {
            webView.callHandler(action, args) { it -> onJsReturnVal.onValue(action, it) };
        }
    }


    /**
     * Read-only view of progressNearlyDone; as noted on the flag, it is not reset between pages.
     */
    val isProgressNearlyDone: Boolean
        get() = progressNearlyDone;
}
