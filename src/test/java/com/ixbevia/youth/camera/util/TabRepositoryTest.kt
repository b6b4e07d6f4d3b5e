/*
 * Tests TabRepository.loadTabs across server, fault, outage and delay cases. loadTitles runs one
 * load tied to the application lifecycle, waits for its callback and returns the tab titles. The
 * tests show three sources: the server's tabs, a copy cached in key-value storage under
 * SP_KEY_TABS that is served when the server fails, and a bundled list of three tabs used when the
 * server is down or slower than five seconds.
 */
package com.ixbevia.youth.camera.util

import android.os.Looper
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.bean.TabData
import com.hjq.http.lifecycle.ApplicationLifecycle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    private fun loadTitles(): List<String> {
        // Set by the callback; the wait below polls it until the callback has run, and the !! then
        // reads the delivered data.
        var loaded: TabData? = null
        TabRepository.getInstance().loadTabs(ApplicationLifecycle.getInstance()) { loaded = it }
        backend.await { loaded != null }
        return loaded!!.tabs.map { it.title }
    }

    @Test
    fun tabsComeFromTheServerAndThenFromTheCache() {
        backend.put("tabs", """{"tabConfig":{},"tabs":[{"tabId":"index","title":"发现","url":"camera://app/main/MainActivity?tabId=index"},
            {"tabId":"mine","title":"我","url":"camera://app/main/MainActivity?tabId=mine"}]}""")
        // The server's two tabs come back in the order the server listed them.
        assertEquals(listOf("发现", "我"), loadTitles())
        assert(backend.requests().any { it.startsWith("GET https://main.portal.example/app/v1/tabs?") && it.contains("appMarket=") })

        // With the tabs call now failing with 503, the same titles must still come back, this time
        // from the cache.
        backend.fault("/app/v1/tabs", 503, "")
        assertEquals(listOf("发现", "我"), loadTitles())
        // the cache's background refresh is answered within this test
        backend.await { backend.requests().count { it.contains("/app/v1/tabs?") } == 2 }
    }

    @Test
    fun bundledTabsWhenTheServerIsDown() {
        backend.setDown(true)
        assertEquals(listOf("首页", "作品", "我的"), loadTitles())
    }

    @Test
    fun aServerSlowerThanFiveSecondsLosesToTheBundledTabsAndIsCachedForNextTime() {
        backend.put("tabs", """{"tabConfig":{},"tabs":[{"tabId":"index","title":"发现","url":"camera://app/main/MainActivity?tabId=index"}]}""")
        // Holds back the tabs response while the five-second limit runs out.
        backend.delay("/app/v1/tabs", 1500)
        val delivered = mutableListOf<List<String>>()
        TabRepository.getInstance().loadTabs(ApplicationLifecycle.getInstance()) { delivered += it.tabs.map { tab -> tab.title } }
        // Advancing the main looper five seconds lets the time limit fire before the delayed reply
        // arrives, so exactly one delivery of the bundled tabs is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(listOf("首页", "作品", "我的")), delivered)

        // The late server reply is still written to the cache.
        backend.await { KeyValueProxy.getInstance().getString("SP_KEY_TABS", "")!!.contains("发现") }
        shadowOf(Looper.getMainLooper()).idle()
        // Even after the main looper is idled, the late reply must not call back a second time.
        assertEquals(1, delivered.size)
        // The cache's background refresh would answer after this test and write into the next one's storage;
        // refused, it writes nothing.
        backend.fault("/app/v1/tabs", 503, "")
        // The next load is served the cached server tab despite the 503.
        assertEquals(listOf("发现"), loadTitles())
    }
}
