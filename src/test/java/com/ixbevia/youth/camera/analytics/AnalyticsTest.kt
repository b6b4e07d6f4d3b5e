/*
 * Checks that analytics events reach the track server that BackendRule serves, while a logged-in
 * member moves from the main screen to another page. setUp prepares the app and logs in before
 * each test. The test launches the main screen, routes to a page by URL and runs that page's
 * activity from the recorded intent. It then advances time so the batched upload runs, and checks
 * the tracked page-view, page-jump and ad-load events.
 */
package com.ixbevia.youth.camera.analytics

import android.app.Activity
import backend.BackendRule
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.util.UrlRouter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What the app's own analytics code sends reaches its track server (the backend stand-in). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        MainTestSupport.setUp(backend)
        // The login happens before anything is launched, so every event tracked afterwards can
        // carry the member id that is checked below.
        MainTestSupport.loginAs(backend, "13800001111", 0)
    }

    @Test
    fun pageViewsAndJumpsOfALoggedInUserReachTheTrackServer() {
        MainTestSupport.launch(backend)
        // The result is discarded here. The call empties the list of starts made during launch, so
        // last() below reads the intent the router opened.
        MainTestSupport.started()
        UrlRouter.openUrl("camera://app/main/OldToYoungActivity")
        val intent = MainTestSupport.started().last()
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

        // Events are sent in a batch when the flush interval has passed.
        MainTestSupport.idle(30_000)
        var view: JSONObject? = null
        // await runs the block again until it returns true, and each pass reads view from the
        // latest list of tracked events.
        backend.await {
            view = AppServices.trackedEvents(backend).firstOrNull {
                it.getString("event") == "\$AppView" && it.getJSONObject("properties").getString("\$title") == "变老变年轻"
            }
            view != null
        }
        val properties = view!!.getJSONObject("properties")
        assertEquals("原生页面", properties.getString("page_type"))
        // The previous-page title is the one reported by the main screen's first tab, since the
        // route was opened from there.
        assertEquals("首页-首页Tab", properties.getString("pre_page_title"))
        // GravityAnalytics tied the events to the member at login.
        val memberId = UserManager.instanceLazy().memberId
        assertEquals(memberId, view!!.getString("login_id"))
        assertEquals(memberId, properties.getString("sa_login_id"))

        // single() fails if this jump was tracked either not at all or more than once for this
        // path.
        val jump = AppServices.trackedEvents(backend).single { it.getString("event") == "PageJump" &&
            it.getJSONObject("properties").optString("page_path") == "/main/OldToYoungActivity" }
        assertEquals("jsj", jump.getString("project"))
        // The Me page's feed slot filled nothing; its load is reported through AdEventReporter's builder.
        val feedSlot = ADChannelInfo.adChannel!!.myPageFlowSlot
        assertTrue(AppServices.trackedEvents(backend).any { it.getString("event") == "AD_LOAD" &&
            it.getJSONObject("properties").let { p -> p.getString("ad_type") == "native" && p.getString("ad_code") == feedSlot } })
    }
}
