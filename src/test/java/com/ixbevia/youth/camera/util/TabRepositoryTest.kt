package com.ixbevia.youth.camera.util

import android.app.Application
import backend.BackendRule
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

@RunWith(RobolectricTestRunner::class)
class TabRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    private fun loadTitles(): List<String> {
        var loaded: TabData? = null
        TabRepository.getInstance().loadTabs(ApplicationLifecycle.getInstance()) { loaded = it }
        backend.await { loaded != null }
        return loaded!!.tabs.map { it.title }
    }

    @Test
    fun tabsComeFromTheServerAndThenFromTheCache() {
        backend.put("tabs", """{"tabs":[{"tabId":"index","title":"发现","url":"camera://app/main/MainActivity?tabId=index"},
            {"tabId":"mine","title":"我","url":"camera://app/main/MainActivity?tabId=mine"}]}""")
        assertEquals(listOf("发现", "我"), loadTitles())
        assert(backend.requests().any { it.startsWith("GET https://main.portal.example/app/v1/tabs?") && it.contains("appMarket=") })

        backend.setDown(true)
        assertEquals(listOf("发现", "我"), loadTitles())
    }

    @Test
    fun bundledTabsWhenTheServerIsDown() {
        backend.setDown(true)
        assertEquals(listOf("首页", "作品", "我的"), loadTitles())
    }
}
