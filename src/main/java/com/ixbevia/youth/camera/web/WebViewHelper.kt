/*
 * Static helpers for the browser's WebView stack, where each WebView carries its WebPresenter in
 * the tag R.id.webview_refer_resource. bindPresenter sets that tag, and getPresenter,
 * getMagicParam and releaseWebView read it back, with the last child of the container treated as
 * the current page. It also moves back through history while skipping repeated URLs and payment
 * pages, and it builds a Referer header for those payment pages.
 */
package com.ixbevia.youth.camera.web

import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import com.ixbevia.lib.web.bean.MagicParamBean
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.util.QueryUtils
import com.ixbevia.youth.camera.log.AppLog
import java.util.HashMap

class WebViewHelper {

    companion object {

        /**
         * 回退到最近一个与当前地址不同、且不是微信支付页面的历史页面
         */
        fun goBackSkippingRedirects(webView: WebView): Boolean {
            if (webView.canGoBack()) {
                val list = webView.copyBackForwardList()
                val currentIndex = list.currentIndex
                val currUrl = list.currentItem?.url
                var index = -1
                // Scans backward from the entry just before the current one; for history [A, pay,
                // C, C] at index 3, C and pay are skipped, A is found at 0, and the step is 0 - 3
                // = -3.
                for (i in currentIndex - 1 downTo 0) {
                    val backUrl = list.getItemAtIndex(i)?.url
                    if (!TextUtils.equals(currUrl, backUrl) && !isWxTenpayUrl(list.getItemAtIndex(i)?.url)) {
                        index = i
                        break
                    }
                }
                if (index != -1) {
                    AppLog.log("回退步数：" + (currentIndex - index))
                    webView.goBackOrForward(index - currentIndex)
                    return true
                }

            }
            // False means no suitable entry was found and nothing moved, so the caller can close
            // the page or handle back another way.
            return false
        }

        /**
         * 是否微信支付页面
         */
        private fun isWxTenpayUrl(url: String?): Boolean {
            return url != null && url.startsWith("https://wx.tenpay.com")
        }

        /**
         * 将[WebPresenter]绑定到[WebView]的tag上
         */
        fun bindPresenter(webView: DWebView, webPresenter: WebPresenter) {
            // This tag key is the only link between a WebView and its presenter, so each lookup
            // helper below depends on this call having been made.
            webView.setTag(R.id.webview_refer_resource, webPresenter)
        }

        /**
         * 释放[WebView]资源
         */
        fun releaseWebView(webView: WebView) {
            val webViewRef = webView.getTag(R.id.webview_refer_resource) as WebPresenter?
            webViewRef?.release()

            // The presenter is released first, then the content is blanked and history cleared;
            // the view must have a ViewGroup parent, and it is removed from it before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()

            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }

        /**
         * 获取倒数第一个[WebView]的资源对象
         */
        fun getPresenter(viewGroup: ViewGroup): WebPresenter? {
            val lastWebView = getLastWebView(viewGroup)
            return lastWebView?.getTag(R.id.webview_refer_resource) as WebPresenter?
        }

        fun getLastWebView(viewGroup: ViewGroup): DWebView? {
            if (viewGroup.childCount > 0) {
                // The last child is taken as the topmost page and must be a DWebView.
                return viewGroup.getChildAt(viewGroup.childCount - 1) as DWebView?
            }
            return null
        }

        fun getMagicParam(viewGroup: ViewGroup): MagicParamBean? {
            if (viewGroup.childCount > 0) {
                // Returns null for an empty container or an untagged last WebView; otherwise it
                // returns the paramBean of that WebView's presenter.
                return (viewGroup.getChildAt(viewGroup.childCount - 1) as DWebView?)?.getTag(R.id.webview_refer_resource)?.let {
                    (it as WebPresenter).paramBean
                }
            }
            return null
        }

        fun getRefererHeaders(webView: WebView, url: String): Map<String, String>? {

            // 微信支付页面的请求以当前页面的host作为Referer
            if (url.contains("wx.tenpay.com")) {
                // With no current URL, or for any other destination, no headers are returned;
                // otherwise Referer is the host that QueryUtils.getHost takes from the current
                // page URL.
                webView.url?.let {
                    val map = HashMap<String, String>()
                    val host = QueryUtils.getHost(it)
                    map["Referer"] = host

                    return map
                }
            }
            return null
        }
    }
}
