package com.ixbevia.youth.camera.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.util.UrlRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView keeps only the last script it was given; this one keeps them all, in order. */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script to callback)
        super.evaluateJavascript(script, callback)
    }
}

/**
 * Plays the page inside one of the app's DWebViews as assets/dsbridge.js would: the WebView's load callbacks,
 * the script's `_dsb.dsinit` once injected, calls through `window._dsbridge`, and the page's registered handlers
 * answering what the app asks of them.
 */
class Page(val webView: DWebView, val handlers: Set<String> = emptySet()) {
    private val shadow = Shadow.extract<ScriptRecordingWebView>(webView)
    private var seen = 0
    private var nextId = 0
    /** Handlers the app called on this page ("resume", "back" ...), in order. */
    val called = mutableListOf<String>()
    private val replies = HashMap<String, JSONObject>()

    /** How many times the bridge script was put into the page. */
    val injections get() = shadow.scripts.count { it.first.contains("window.dsBridge") }

    /** The WebView reports a finished load of its current url, as a real one does. */
    fun load(title: String = "Page title"): Page {
        val url = webView.url
        val chrome = shadow.webChromeClient
        val client = shadow.webViewClient
        client.onPageStarted(webView, url, null)
        for (p in listOf(10, 40, 80, 100)) chrome.onProgressChanged(webView, p)
        chrome.onReceivedTitle(webView, title)
        client.onPageFinished(webView, url)
        return run()
    }

    /** Runs the main looper and answers every script the app evaluated since the last run. */
    fun run(): Page {
        shadowOf(Looper.getMainLooper()).idle()
        while (seen < shadow.scripts.size) {
            val (script, callback) = shadow.scripts[seen++]
            when {
                script.contains("window.dsBridge") -> bridge("_dsb.dsinit", "{}")
                script.contains("_dsbridgeReply(") -> {
                    val args = JSON.parseArray("[" + script.substringAfter("_dsbridgeReply(").removeSuffix(")") + "]")
                    replies[args.getString(0)] = JSON.parseObject(args.getString(1))
                }
                script.contains("_dsbridgeHas(") -> callback?.onReceiveValue((name(script) in handlers).toString())
                script.contains("_dsbridgeHandle(") -> {
                    called.add(name(script))
                    callback?.onReceiveValue("null")
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        return this
    }

    private fun name(script: String) = script.substringAfter("(\"").substringBefore("\"")

    private fun bridge(method: String, argJson: String): String {
        val bridge = shadow.getJavascriptInterface(DWebView.BRIDGE_NAME) as DWebView.Bridge
        return bridge.call(method, argJson)
    }

    /** dsBridge.call(method, data, callback) from the page; returns the callback's id. */
    fun send(method: String, data: Any?): String {
        val id = "dscb" + nextId++
        bridge(method, JSONObject().fluentPut("data", data).fluentPut("_dscbstub", id).toJSONString())
        return id
    }

    /** The reply to the callback id, waited for; null if none came. */
    fun reply(id: String, timeoutMillis: Long = 10_000): JSONObject? {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (run().replies[id] == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return replies[id]
    }

    /**
     * A file input on the page, whose picker (an ACT_GET_CONTENT for [type]) the host activity answers with [file]:
     * what the page's file callback got.
     */
    fun chooseFile(host: Activity, input: FileInput, type: String, file: Uri): List<Uri>? {
        var chosen: Array<Uri>? = null
        assertTrue(shadow.webChromeClient.onShowFileChooser(webView, ValueCallback { chosen = it }, input))
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(type, picker.intent.type)
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(file))
        return chosen?.toList()
    }

    /** dsBridge.call from the page and the reply its callback gets. */
    fun call(method: String, data: Any?): JSONObject = reply(send(method, data)) ?: throw AssertionError("no reply to $method")
}

/** What a page's file input hands the WebView: the types its accept attribute lists. */
class FileInput(private vararg val accept: String) : WebChromeClient.FileChooserParams() {
    override fun getMode() = MODE_OPEN
    override fun getAcceptTypes() = arrayOf(*accept)
    override fun isCaptureEnabled() = false
    override fun getTitle(): CharSequence? = null
    override fun getFilenameHint(): String? = null
    override fun createIntent() = Intent()
}

object WebTestSupport {
    /** Follows a link as the app does (UrlRouter) and starts the browser screen it opens. */
    fun openBrowser(url: String): ActivityController<BrowserActivity> {
        started()
        UrlRouter.openUrl(url)
        val intent = started().single()
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
    }

    /** The top WebView of a browser screen, as the page in it. */
    fun page(browser: com.ixbevia.lib.web.BrowserView, handlers: Set<String> = emptySet()) =
        Page(WebViewHelper.getLastWebView(browser.container)!!, handlers)
}
