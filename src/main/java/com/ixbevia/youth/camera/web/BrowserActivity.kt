/*
 * Hosts a stack of DWebView pages inside one container and acts as the BrowserView that each
 * WebPresenter reports back to. initView reads the "browser_url" extra, adds and binds the first
 * WebView, then styles the title bar from the bean returned by WebViewHelper.getMagicParam. Later
 * WebViews are added by openNewWebView, and back, reload, title and JS calls act on whatever
 * WebViewHelper.getLastWebView returns. Back presses go to the page's "back" JS handler or to
 * history, and otherwise release WebViews until the container is empty and the activity finishes.
 * File choosing goes through a lazily created FileChooserHelper, whose result comes back through
 * onActivityResult.
 */
package com.ixbevia.youth.camera.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.lib.common.ui.state.backVisible
import com.ixbevia.lib.common.ui.state.closeVisible
import com.ixbevia.lib.common.ui.state.expandStatusBar
import com.ixbevia.lib.common.ui.state.onMultiClickListener
import com.ixbevia.lib.common.ui.state.visible
import com.ixbevia.lib.common.util.ClipboardUtils
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.lib.common.widget.titlebar.TitleBarView
import com.ixbevia.lib.web.BrowserView
import com.ixbevia.lib.web.JsPermissionChecker
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.binding.ActivityBrowserBinding
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.log.AppLog
import com.dylanc.loadingstateview.NavBtnType
import com.dylanc.loadingstateview.ViewType
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 通用浏览器 Activity。
 */
@Route(path = "/web/BrowserActivity")
class BrowserActivity : BaseLoadBindingActivity<ActivityBrowserBinding>(), BrowserView {

    /**
     * Created on the first chooser request and kept, so that its pending callback is still present
     * when onActivityResult forwards the result.
     */
    private var fileChooserHelper: FileChooserHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding.smRefresh.setRefreshHeader(MaterialHeader(this))
        // The refresh layout argument is unused; a pull only reloads the current page.
        binding.smRefresh.setOnRefreshListener { refreshLayout: RefreshLayout -> onReload() }
        val url = intent?.getStringExtra("browser_url")
        // TextUtils.isEmpty is true for null too, so a missing extra switches to the reload state
        // and skips both WebView creation and toolbar setup.
        if (TextUtils.isEmpty(url)) {
            reloadLoadingState()
            return
        }
        openNewWebView(url)
        // Runs after the first WebView is added and bound, because setupToolbar looks up its bean
        // through the container.
        setupToolbar()
    }

    private fun setupToolbar() {
        // 状态栏样式
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        setToolbar(null, NavBtnType.ICON) {
            backVisible = true
            expandStatusBar = true
            onMultiClickListener = object : TitleBar.OnMultiClickListener {
                override fun onLeftClick() {
                    onBackPressed()
                }

                override fun onCloseClick() {
                    finish()
                }

                // A long press copies the current page's URL to the clipboard; any exception is
                // printed and swallowed.
                override fun onTitleLongClick() {
                    try {
                        val webView = WebViewHelper.getLastWebView(container)
                        ClipboardUtils.copy(webView?.url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRightClick() {
                    val webView = WebViewHelper.getLastWebView(container)
                    // The existence check answers asynchronously, so the JS method is only called
                    // from inside the callback, when the page reports that it defines it.
                    webView?.hasJavascriptMethod("rightBarBtnClickAction") {
                        if (it) {
                            val presenter = WebViewHelper.getPresenter(container)
                            presenter?.callJs("rightBarBtnClickAction", null, null)
                        }
                    }
                }
            }
        }
        val bean = WebViewHelper.getMagicParam(container)
        // With no bean, the toolbar keeps the defaults set above and pull-to-refresh stays as the
        // layout configured it.
        bean?.let {
            configureLoading {
                // The bar shows only when the page neither removes the top bar nor is immersive,
                // so an immersive page hides it even if isTopbarRemove is false.
                visible = !it.isTopbarRemove && !it.isImmersive()
                backVisible = it.isShowBack
                closeVisible = it.isShowClose
            }
            binding.smRefresh.setEnableRefresh(it.isPullRefresh)
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the page react to the activity's lifecycle through the "resume" and "pause" JS
        // calls.
        WebViewHelper.getPresenter(container)?.callJs("resume", null, null)
    }

    override fun onPause() {
        super.onPause()
        WebViewHelper.getPresenter(container)?.callJs("pause", null, null)
    }

    override fun onBackPressed() {
        val childCount = container.childCount
        if (childCount > 0) {
            val webView = WebViewHelper.getLastWebView(container)
            // With no WebView or URL, the empty string is checked instead, so permission is
            // decided before the page is asked anything.
            val hasProgress = JsPermissionChecker.getInstance().isUrlAllowed(webView?.url ?: "")
            // The page gets first say only when its URL is allowed and the presenter reports
            // progress nearly done; otherwise native back handling runs at once.
            if (hasProgress && WebViewHelper.getPresenter(container)?.isProgressNearlyDone == true) {
                if (webView != null) {
                    // The "back" handler is looked up asynchronously; a page that defines it
                    // handles navigation itself, and a page that doesn't falls back to history.
                    webView.hasJavascriptMethod("back") {
                        if (it) {
                            webView.callHandler("back", null, null)
                        } else {
                            goBackOrFinish(webView)
                        }
                    }
                }
            } else {
                goBackOrFinish(webView!!)
            }
        } else {
            finish()
        }
    }

    private fun goBackOrFinish(webView: DWebView) {
        // If no history step was taken, this WebView is released, and the activity finishes only
        // once the container has no children left.
        val handlerGoBack = WebViewHelper.goBackSkippingRedirects(webView)
        if (!handlerGoBack) {
            closeWebView(webView)
            if (container.childCount == 0) {
                AppLog.log("回退逻辑 : finish")
                finish()
            }
        }
    }

    override fun closeWebView(webView: WebView) {
        WebViewHelper.releaseWebView(webView)
    }

    override fun getContext(): Context = this

    override val titleBar: TitleBarView
        get() = findViewById<TitleBar>(R.id.titleBar)

    override val container: ViewGroup
        get() = binding.flH5Container

    override fun loadUrl(url: String?) {
        // Opens the URL through UrlRouter instead of loading it into the current WebView.
        url?.let { UrlRouter.openUrl(it) }
    }

    override fun openNewWebView(url: String?, headers: Map<String, String>?) {
        url?.let {
            // Each call stacks a new DWebView; -1 for both sizes is MATCH_PARENT, so it covers the
            // views below it.
            val webView = DWebView(this)
            val webPresenter = WebPresenter(webView, it, this)
            container.addView(webView, ViewGroup.LayoutParams(-1, -1))
            // The presenter is bound before loading starts, so callbacks from the first load can
            // already find it.
            WebViewHelper.bindPresenter(webView, webPresenter)
            if (headers != null) webView.loadUrl(it, headers)
            else webView.loadUrl(it)
        }
    }

    override fun onPageFinished(url: String?) {
        AppLog.log("onPageFinished:${url}")
        // Forces the bar to full and hides it even if progress callbacks stopped short; the
        // refresh spinner is also stopped here.
        binding.browserProgressbar.progress = 100
        binding.browserProgressbar.visibility = View.GONE
        binding.smRefresh.finishRefresh()
        val presenter = WebViewHelper.getPresenter(container)
        // The loading state is reset only when a presenter exists and reports progress nearly
        // done.
        if (presenter != null && presenter.isProgressNearlyDone) resetState()
    }

    override fun onProgressChanged(newProgress: Int) {
        // Shows the bar again when a new load starts after onPageFinished hid it.
        if (binding.browserProgressbar.visibility == View.GONE)
            binding.browserProgressbar.visibility = View.VISIBLE
        binding.browserProgressbar.progress = newProgress
    }

    override fun setPageTitle(webTitle: String?) {
        if (titleBar.titleView != null) {
            val bean = WebViewHelper.getMagicParam(container)
            if (bean != null && bean.isReadTitle) {
                val webView = WebViewHelper.getLastWebView(container)
                // Applies the title only when the bean asks for it and the title differs from the
                // page's original URL, so a page whose title is just its address keeps the current
                // title.
                if (!TextUtils.equals(webView?.originalUrl, webTitle)) {
                    configureLoading { title = webTitle }
                }
            }
        }
    }

    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        if (fileChooserHelper == null) {
            fileChooserHelper = FileChooserHelper()
        }
        fileChooserHelper?.launchChooser(this::startActivityForResult, filePathCallback, fileChooserParams)
        // Returning true tells the WebView the app handles the chooser, so the helper must later
        // answer or cancel the callback.
        return true
    }

    override fun openPageWithState(url: String?, bundle: Bundle?) {
        url?.let { UrlRouter.openRoute(it, bundle) }
    }

    override fun setLoading(show: Boolean) {
        // Maps the presenter's loading flag to showing or hiding the LOADING state view.
        if (show) showState(ViewType.LOADING) else hideState(ViewType.LOADING)
    }

    override fun onReload() {
        // Does nothing when WebViewHelper finds no WebView in the container.
        WebViewHelper.getLastWebView(container)?.reload()
    }

    // 文件选择结果转发给 FileChooserHelper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super; the helper ignores request codes other than its own.
        fileChooserHelper?.onChooserResult(requestCode, resultCode, data)
    }
}
