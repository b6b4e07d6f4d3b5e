/*
 * Fragment host for the same stacked DWebView browser, acting as the BrowserView for each
 * WebPresenter. initView reads "browser_url" from the arguments, adds and binds a DWebView, then
 * applies the magic param bean to the title bar and pull-to-refresh. The title bar starts hidden
 * in setupLoadingState, and a missing URL or reloadLoadingState shows the error view. Both the
 * error view's retry and a refresh pull call reload. setLoading is a no-op, and the content view
 * is shown from onPageFinished once the presenter reports progress nearly done.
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
import com.ixbevia.lib.common.ui.BaseLoadBindingFragment
import com.ixbevia.lib.common.ui.state.backVisible
import com.ixbevia.lib.common.ui.state.closeVisible
import com.ixbevia.lib.common.ui.state.expandStatusBar
import com.ixbevia.lib.common.ui.state.visible
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.lib.common.widget.titlebar.TitleBarView
import com.ixbevia.lib.web.BrowserView
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.binding.FragmentBrowserBinding
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.log.AppLog
import com.dylanc.loadingstateview.OnReloadListener
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 通用浏览器 Fragment。
 */
@Route(path = "/web/BrowserFragment")
class BrowserFragment : BaseLoadBindingFragment<FragmentBrowserBinding>(), BrowserView {

    /**
     * Created lazily on the first chooser request and kept until onActivityResult forwards the
     * result.
     */
    private var fileChooserHelper: FileChooserHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding.activitySmRefresh.setRefreshHeader(MaterialHeader(activity))
        // A pull only reloads the current page; the layout argument is unused.
        binding.activitySmRefresh.setOnRefreshListener { refreshLayout: RefreshLayout -> reload() }
        val url = arguments?.getString("browser_url")
        // TextUtils.isEmpty is also true for null, so missing arguments show the error view and
        // skip both WebView creation and toolbar setup.
        if (TextUtils.isEmpty(url)) {
            loadingStateView.showErrorView()
            return
        }
        openNewWebView(url)
        setupToolbar()
    }

    override fun setupLoadingState() {
        setToolbar {
            // The title bar starts hidden under an expanded status bar; setupToolbar may make it
            // visible later from the bean.
            visible = false
            expandStatusBar = true
        }
        loadingStateView.setOnReloadListener(object : OnReloadListener {
            override fun onReload() {
                // The qualified call targets the fragment's reload, not this listener's own
                // onReload.
                this@BrowserFragment.reload()
            }
        })
    }

    private fun setupToolbar() {
        val bean = WebViewHelper.getMagicParam(container)
        bean?.let {
            setTitle {
                // Visible only when the page neither removes the top bar nor is immersive.
                visible = !it.isTopbarRemove && !it.isImmersive()
                backVisible = it.isShowBack
                closeVisible = it.isShowClose
            }
            // Without a bean this line is skipped, so the layout's own refresh setting stays.
            binding.activitySmRefresh.setEnableRefresh(it.isPullRefresh)
        }
    }

    override fun closeWebView(webView: WebView) {
        WebViewHelper.releaseWebView(webView)
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    override fun getContext(): Context = requireActivity()

    override val titleBar: TitleBarView
        get() = requireView().findViewById<TitleBar>(R.id.titleBar)

    override val container: ViewGroup
        get() = binding.activityFlH5Container

    override fun loadUrl(url: String?) {
        // Routes the URL through UrlRouter rather than loading it into the current WebView.
        url?.let { UrlRouter.openUrl(it) }
    }

    override fun openNewWebView(url: String?, headers: Map<String, String>?) {
        url?.let {
            val webView = DWebView(activity)
            val webPresenter = WebPresenter(webView, it, this)
            // A size of -1 is MATCH_PARENT, so each new DWebView covers those below it.
            container.addView(webView, ViewGroup.LayoutParams(-1, -1))
            // The presenter is bound before loadUrl, so callbacks from the first load can find it.
            WebViewHelper.bindPresenter(webView, webPresenter)
            if (headers != null) webView.loadUrl(it, headers)
            else webView.loadUrl(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Relays the fragment's lifecycle to the page through the "resume" and "pause" JS calls.
        WebViewHelper.getPresenter(container)?.callJs("resume", null, null)
    }

    override fun onPause() {
        super.onPause()
        WebViewHelper.getPresenter(container)?.callJs("pause", null, null)
    }

    override fun onPageFinished(url: String?) {
        AppLog.log("onPageFinished:${url}")
        // Forces the bar to full and hides it, and stops the refresh spinner even if progress
        // never reached 100.
        binding.browserProgressbar.progress = 100
        binding.browserProgressbar.visibility = View.GONE
        binding.activitySmRefresh.finishRefresh()
        val presenter = WebViewHelper.getPresenter(container)
        // Switches from loading or error to content only when a presenter exists and reports
        // progress nearly done.
        if (presenter != null && presenter.isProgressNearlyDone) loadingStateView.showContentView()
    }

    override fun onProgressChanged(newProgress: Int) {
        // Shows the bar again when a new load starts after onPageFinished hid it.
        if (binding.browserProgressbar.visibility == View.GONE) binding.browserProgressbar.visibility = View.VISIBLE
        AppLog.log("onProgressChanged:${newProgress}")
        binding.browserProgressbar.progress = newProgress
    }

    override fun setPageTitle(webTitle: String?) {
        if (titleBar.titleView != null) {
            val bean = WebViewHelper.getMagicParam(container)
            if (bean != null && bean.isReadTitle) {
                val webView = WebViewHelper.getLastWebView(container)
                // Skips titles equal to the page's original URL, so the bar never shows a bare
                // address as the title.
                if (!TextUtils.equals(webView?.originalUrl, webTitle)) {
                    setTitle { title = webTitle }
                }
            }
        }
    }

    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        if (fileChooserHelper == null) fileChooserHelper = FileChooserHelper()
        fileChooserHelper?.launchChooser(this::startActivityForResult, filePathCallback, fileChooserParams)
        // Returning true claims the chooser for the app, which leaves the helper responsible for
        // answering or cancelling the callback.
        return true
    }

    override fun openPageWithState(url: String?, bundle: Bundle?) {
        url?.let { UrlRouter.openRoute(it, bundle) }
    }

    override fun reloadLoadingState() {
        // The reload state here is the error view, whose retry listener calls reload.
        loadingStateView.showErrorView()
    }

    /**
     * Loading requests from the presenter are ignored; only onPageFinished changes the state view.
     */
    override fun setLoading(show: Boolean) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super; the helper ignores any request code that is not its own.
        fileChooserHelper?.onChooserResult(requestCode, resultCode, data)
    }

    fun reload() {
        // Does nothing when WebViewHelper finds no WebView in the container.
        WebViewHelper.getLastWebView(container)?.reload()
    }
}
