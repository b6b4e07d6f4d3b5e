/*
 * Robolectric tests of the in-app browser screen, driven the way a page and a user would. Each
 * test opens BrowserActivity on a URL through openBrowser and wraps its WebView with page(). It
 * then feeds the WebView's client the calls a real engine would make, such as navigation requests,
 * load errors and touches. Finally it checks the title bar, the stacked WebViews, the started
 * intents and the log server's requests. The backend rule serves a permissions switch before
 * AppServices starts, and start() waits until the permission checker has taken it in, so every
 * test sees the partner host as allowed for one method.
 */
package com.ixbevia.youth.camera.web

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import backend.BackendRule
import com.alibaba.fastjson.JSONObject
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.web.WebTestSupport.openBrowser
import com.ixbevia.youth.camera.web.WebTestSupport.page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class, ParseResultShadow::class])
class BrowserActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule. Its put
     * values and recorded requests are what start() and the log test read.
     */
    @get:Rule val backend = BackendRule()

    @Before fun start() {
        // The switch adds a host whose pages may call one method only.
        backend.put("permissions", """{"m.partner.example":{"app":["web_getAppVersion"]}}""")
        // The services start only after the switch is put, so they start against a backend that
        // already holds it.
        AppServices.start(RuntimeEnvironment.getApplication())
        // The switch is taken in asynchronously. await holds the test until the checker allows the
        // partner host's root URL, so no test begins with that host still refused.
        backend.await { com.ixbevia.lib.web.JsPermissionChecker.getInstance().isUrlAllowed("https://m.partner.example/") }
    }

    /**
     * A URL on the pages host, whose pages get the full bridge (see the bridge test), unlike the
     * partner host's pages.
     */
    private val allowed = "https://m.pages.example/slime/pages/1/index.html"

    /**
     * A minimal main-frame GET with no headers; gesture lets each test choose whether the
     * navigation looks user-initiated.
     */
    private fun request(url: String, gesture: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = gesture
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Sends a down and then an up at (5, 5), timed 50 ms apart, so the view has received a
     * complete tap.
     */
    private fun tap(view: View) {
        Thread.sleep(5)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** The page asks the WebView to go to url, as a link or a script does. */
    private fun navigate(page: Page, url: String, gesture: Boolean = false) =
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, request(url, gesture))

    @Test fun httpLinkOpensTheBrowserWithTitleBarFromItsOptionsAndTheButtonsWork() {
        // The options value is URL-encoded once: showClose%3D1%26pullRefresh%3D1 decodes to
        // showClose=1&pullRefresh=1, so both options travel inside the single __webview_options__
        // parameter.
        val controller = openBrowser("$allowed?__webview_options__=showClose%3D1%26pullRefresh%3D1")
        val browser = controller.get()
        // The set names the page handlers this test expects to be reached; load's argument is the
        // title the bar is then checked against.
        val page = page(browser, setOf("back", "rightBarBtnClickAction")).load("活动页")
        val bar = browser.titleBar as TitleBar
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("活动页", bar.titleView.text.toString())
        assertEquals(View.VISIBLE, bar.closeView.visibility)
        // A progress of 100 confirms the load ran to completion before the checks.
        assertEquals(100, browser.binding.browserProgressbar.progress)

        // Lifecycle and the title bar's right button reach the page's handlers.
        controller.pause().resume()
        bar.rightView.performClick()
        // The handlers are read only after page.run(), so the click's effect must reach the page
        // through queued work.
        page.run()
        // takeLast(3) ignores whatever the page recorded while loading; the order also shows that
        // pause and resume arrive before the button's handler.
        assertEquals(listOf("pause", "resume", "rightBarBtnClickAction"), page.called.takeLast(3))

        // A page that fails to load shows the error view, whose button reloads it.
        val failed = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The error is raised for the page's own current URL, as a main-frame request;
        // appbase_page_bt is the error view's button.
        shadowOf(page.webView).webViewClient.onReceivedError(page.webView, request(page.webView.url, false), failed)
        browser.findViewById<View>(R.id.appbase_page_bt).performClick()
        // reloadInvocations counts WebView.reload calls, so 1 means the button reloaded exactly
        // once.
        assertEquals(1, shadowOf(page.webView).reloadInvocations)

        // Back goes to the page's own handler while it has one; close finishes.
        bar.leftView.performClick()
        page.run()
        assertEquals("back", page.called.last())
        // With a page back handler present, back is handed to the page rather than closing the
        // screen.
        assertFalse(browser.isFinishing)
        bar.closeView.performClick()
        assertTrue(browser.isFinishing)
    }

    @Test fun optionsRemoveTheTitleBarAndBackClosesStackedPagesThenGoesBackPastPaymentPages() {
        // topbar_remove%3D1 decodes to topbar_remove=1 inside the options parameter.
        val browser = openBrowser("$allowed?__webview_options__=topbar_remove%3D1").get()
        val page = page(browser).load()
        assertEquals(View.GONE, (browser.titleBar as TitleBar).visibility)
        // The first page came after a list page and a WeChat payment page.
        val history = shadowOf(page.webView)
        // The entries are pushed in order: list, pay, then the current page. The current page
        // therefore sits at index 2, and the test expects back to land on index 0, past the pay
        // entry at index 1.
        listOf("https://m.pages.example/list.html", "https://wx.tenpay.com/pay?id=1", page.webView.url).forEach(history::pushEntryToHistory)

        // A tapped link opens above the page, in a second WebView of the same screen.
        tap(page.webView)
        assertTrue(navigate(page, "https://m.pages.example/detail.html", gesture = true))
        // true means the WebView did not load the link itself; the browser added a second WebView
        // to its container instead.
        assertEquals(2, browser.container.childCount)
        // The new page() wraps the stacked WebView, as its URL shows.
        val top = page(browser).load()
        assertEquals("https://m.pages.example/detail.html", top.webView.url)

        // The first back removes the stacked WebView (2 → 1 children). The second goes back in
        // history to index 0. The third, with no history left, finishes the screen.
        browser.onBackPressed()
        top.run()
        assertEquals(1, browser.container.childCount)
        assertFalse(browser.isFinishing)
        browser.onBackPressed()
        page.run()
        assertEquals(0, page.webView.copyBackForwardList().currentIndex)
        assertFalse(browser.isFinishing)
        browser.onBackPressed()
        page.run()
        assertTrue(browser.isFinishing)
    }

    @Test fun linksInAPageLoadInPlaceOrOpenANewScreenANativeRouteOrAnotherApp() {
        val browser = openBrowser(allowed).get()
        val page = page(browser).load()
        // The result is discarded. Each later step checks started().single(), so each navigation
        // below is expected to start exactly one activity.
        started()

        // A link the page follows by itself stays in this WebView.
        assertFalse(navigate(page, "https://m.pages.example/next.html"))
        assertEquals(1, browser.container.childCount)
        // So does one whose version limit is not a number.
        assertFalse(navigate(page, "https://m.pages.example/next.html?appVsLimit=abc"))

        // newPage opens a new browser screen, without the option.
        assertTrue(navigate(page, "https://m.pages.example/n.html?__webview_options__=title%3Dx%26newPage%3D1"))
        val newScreen = started().single()
        assertEquals(BrowserActivity::class.java.name, newScreen.component?.className)
        // The expected extra keeps the options value as title%3Dx: newPage=1 and its separator are
        // removed, and the rest of the URL is unchanged.
        assertEquals("https://m.pages.example/n.html?__webview_options__=title%3Dx", newScreen.getStringExtra("browser_url"))

        // browserOpen goes to the phone's browser.
        assertTrue(navigate(page, "https://m.pages.example/d.html?browserOpen=1"))
        assertEquals(Intent.ACTION_VIEW, started().single().action)

        // The app's own scheme opens its native route.
        assertTrue(navigate(page, "camera://app/main/MemberActivity?from=web"))
        assertEquals(MemberActivity::class.java.name, started().single().component?.className)

        // Other schemes and intent: links go to the app that handles them.
        assertTrue(navigate(page, "weixin://dl/business"))
        assertEquals("weixin://dl/business", started().single().dataString)
        // The intent: URI names a scheme and a package. With no such package installed, the whole
        // link is handed over as data with ACTION_VIEW.
        val link = "intent://pay#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"
        assertTrue(navigate(page, link))
        val other = started().single()
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals(link, other.dataString)
        // With the app installed, the intent: link goes to that app.
        shadowOf(browser.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        assertTrue(navigate(page, link))
        val alipay = started().single()
        assertEquals("com.eg.android.AlipayGphone", alipay.`package`)
        assertEquals("alipays://pay", alipay.dataString)
    }

    @Test fun theBridgeIsSetUpOnceAndOnlyForAllowedHosts() {
        val page = page(openBrowser(allowed).get()).load()
        // injections counts script injections, so 1 checks the bridge script went in exactly once
        // during the load.
        assertEquals(1, page.injections)
        // Replies carry code "0" on success and "-1" on failure; an unknown method fails on the
        // pages host as well.
        assertEquals("0", page.call("device.getAppInfo", JSONObject()).getString("code"))
        assertEquals("-1", page.call("device.noSuchMethod", null).getString("code"))

        // A host the switch allows gets only the methods it lists.
        val partner = page(openBrowser("https://m.partner.example/a.html").get()).load()
        assertEquals(1, partner.injections)
        val version = partner.call("app.web_getAppVersion", null)
        // The reply's text is the assertion message, so a failure shows what came back.
        assertEquals(version.toString(), "0", version.getString("code"))
        // A method outside the partner's list is refused even though the pages host may call it.
        assertEquals("-1", partner.call("device.getAppInfo", JSONObject()).getString("code"))

        // Any other host gets no script and every call is refused.
        val other = page(openBrowser("https://m.elsewhere.example/a.html").get()).load()
        // 0 means the host got no script at all.
        assertEquals(0, other.injections)
        val refused = other.call("app.web_getAppVersion", null)
        assertEquals("-1", refused.getString("code"))
        // The refusal message names the method that was called.
        assertTrue(refused.getString("msg"), refused.getString("msg").contains("app.web_getAppVersion"))
    }

    @Test fun pageLoadsErrorsAndBridgeCallsReachTheLogServer() {
        val page = page(openBrowser(allowed).get()).load()
        page.call("app.web_getAppVersion", JSONObject())
        page.call("app.noSuchMethod", JSONObject())
        val missing = WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null)
        // request() marks this subresource as a main-frame request without a gesture; the 404
        // status is what the expected log must contain.
        shadowOf(page.webView).webViewClient.onReceivedHttpError(page.webView, request("https://m.pages.example/gone.js", false), missing)

        // logs re-reads the recorded requests on each call, so await can poll until the uploads
        // arrive. Only requests to the monitor_app_error_log track endpoint count.
        val logs = { backend.requests().filter { it.contains("/logstores/monitor_app_error_log/track?") } }
        // Each inner list holds substrings that one upload must all contain: a load record for the
        // host, a plugin error for each bridge call, and an HTTP error with its status.
        val expected = listOf(listOf("slsType=WebViewLoadInfo", "m.pages.example"), listOf("slsType=pluginError", "web_getAppVersion"),
            listOf("slsType=pluginError", "noSuchMethod"), listOf("slsType=WebViewError", "onReceivedHttpError", "404"))
        // This passes once each expected set matches at least one upload; one upload may satisfy
        // several sets, and the order is not checked.
        backend.await { expected.all { parts -> logs().any { upload -> parts.all { it in upload } } } }
    }

    @Test fun aFileInputGetsTheFileChosenInTheFilePicker() {
        val browser = openBrowser(allowed).get()
        val page = page(browser).load()
        val file = Uri.parse("content://media/external/images/1")
        // ParseResultShadow maps an OK picker result with data to a one-Uri array, which is the
        // list the file input is expected to receive.
        assertEquals(listOf(file), page.chooseFile(browser, FileInput("image/*"), "image/*", file))
    }
}
