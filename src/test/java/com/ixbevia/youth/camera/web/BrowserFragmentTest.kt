/*
 * Robolectric tests of a web page shown as a main-screen tab. The backend serves a four-tab list
 * whose fourth entry, tabId activity, carries its page in the URL-encoded h5 parameter of an app
 * route. webTab() launches the main screen, pages to that tab, waits, and wraps the tab fragment's
 * WebView. The tests then check the loaded URL, the single bridge injection, the title bar the
 * page can change, and the file picker path through the host activity.
 */
package com.ixbevia.youth.camera.web

import android.net.Uri
import backend.BackendRule
import com.ixbevia.youth.camera.MainTestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class, ParseResultShadow::class])
class BrowserFragmentTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() {
        // The server lists a fourth tab whose link carries a web page.
        val tab = """{"tabId":"activity","title":"活动","icon":"https://cdn.media.example/img/a.png","activeIcon":"https://cdn.media.example/img/a.png",""" +
            """"url":"camera://app/main/MainActivity?tabId=activity&h5=https%3A%2F%2Fm.pages.example%2Ftab.html"}"""
        backend.put("tabs", """{"isBanana":"0","tabConfig":{"width":24,"height":24,"titleColor":"#8A8A8A","activeTitleColor":"#FF4D6A"},
            "tabs":[{"tabId":"index","icon":"https://cdn.media.example/img/index.png","activeIcon":"https://cdn.media.example/img/index.png","title":"首页","url":"camera://app/main/MainActivity?tabId=index"},
            {"tabId":"facetrans","icon":"https://cdn.media.example/img/facetrans.png","activeIcon":"https://cdn.media.example/img/facetrans.png","title":"作品","url":"camera://app/main/MainActivity?tabId=facetrans"},
            {"tabId":"mine","icon":"https://cdn.media.example/img/mine.png","activeIcon":"https://cdn.media.example/img/mine.png","title":"我的","url":"camera://app/main/MainActivity?tabId=mine"},$tab]}""")
        // Setup runs after the put, so the main screen starts with all four tabs.
        MainTestSupport.setUp(backend)
    }

    private fun webTab(): Pair<BrowserFragment, Page> {
        val main = MainTestSupport.launch(backend).get()
        // Index 3 is the fourth tab, the web one.
        main.binding.mainVpContainer.currentItem = 3
        // Lets the page switch and the fragment creation finish before the lookup.
        MainTestSupport.idle(100)
        // ViewPager2's fragment adapter tags each fragment "f" plus its item id, so f3 is the
        // fragment at position 3.
        val tab = main.supportFragmentManager.findFragmentByTag("f3") as BrowserFragment
        return tab to WebTestSupport.page(tab).load("活动页")
    }

    @Test fun aTabWithAnotherIdShowsItsPageAndKeepsTheTitlesThePageSets() {
        val (tab, page) = webTab()
        assertEquals("https://m.pages.example/tab.html", page.webView.url)
        assertEquals(1, page.injections)
        // The title comes from the page's document, as given to load().
        assertEquals("活动页", tab.titleBar.titleView.text.toString())

        page.call("app.setTitle", com.alibaba.fastjson.JSONObject.parseObject("""{"title":"新标题"}"""))
        // A setTitle from the page replaces the title set at load.
        assertEquals("新标题", tab.titleBar.titleView.text.toString())
    }

    @Test fun aFileInputInTheTabGetsTheChosenFile() {
        val (tab, page) = webTab()
        val file = Uri.parse("content://media/external/file/7")
        // The host activity receives the picker result, since a fragment has no activity of its
        // own.
        assertEquals(listOf(file), page.chooseFile(tab.requireActivity(), FileInput(), "*/*", file))
    }
}
