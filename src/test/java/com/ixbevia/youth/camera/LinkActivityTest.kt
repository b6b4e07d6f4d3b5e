/*
 * Checks how a VIEW intent reaches the app through LinkActivity. Each test first sets up the login
 * state through MainTestSupport and then empties the activity stack. open asserts that the
 * manifest resolves the intent to LinkActivity, builds it, and requires it to finish at once.
 * started() drains Robolectric's started-activity queue, so each check sees only the activities
 * started since the previous drain. With the main screen alive, a link is routed straight to its
 * target, with the link in url_route_origin. Without the main screen, MainActivity is started with
 * the link in jump_url, and launching it with those extras follows the link.
 */
package com.ixbevia.youth.camera

import android.content.Intent
import android.net.Uri
import backend.BackendRule
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.youth.camera.MainTestSupport.idle
import com.ixbevia.youth.camera.MainTestSupport.launch
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.MainTestSupport.startedClasses
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.web.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Links from outside the app (camera:// and the app-link host), opened as the system hands them over. */
@RunWith(RobolectricTestRunner::class)
class LinkActivityTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() {
        MainTestSupport.setUp(backend)
        // A fresh process has no main screen yet (earlier tests leave theirs on the stack).
        ActivityStack.getInstance().finishAllActivities()
    }

    private val link = "camera://app/main/MemberActivity?from=link"

    /** Hands a VIEW intent to the activity the manifest resolves it to. */
    private fun open(uri: String) {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val app = RuntimeEnvironment.getApplication()
        assertEquals(LinkActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        // LinkActivity hands the link on and closes at once; isFinishing proves it did not stay on
        // screen.
        assertTrue(Robolectric.buildActivity(LinkActivity::class.java, view).setup().get().isFinishing)
        // Runs the looper so that starts posted by LinkActivity reach the queue.
        idle(0)
    }

    @Test fun withTheMainScreenOpenLinksGoThroughTheRouter() {
        launch(backend)
        // Waiting for the member page also drains the starts of the launch, so the single() below
        // sees only the link's start.
        backend.await { MemberActivity::class.java.name in startedClasses() }

        open("camera://open?url=" + Uri.encode(link))
        assertEquals(link, started().single().getStringExtra("url_route_origin"))

        // An https link to the app-link host opens in BrowserActivity with the whole URL in
        // browser_url.
        val page = "https://app-link.example/promo?id=7"
        open(page)
        val browser = started().single()
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        assertEquals(page, browser.getStringExtra("browser_url"))

        // With link=0 added to the inner link, nothing is started.
        open("camera://open?url=" + Uri.encode("$link&link=0"))
        assertTrue(started().isEmpty())
    }

    @Test fun withoutTheMainScreenALinkStartsItAndItFollowsTheLink() {
        open("camera://open?url=" + Uri.encode(link))
        val main = started().single()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(link, main.getStringExtra("jump_url"))

        // The extras carry jump_url into MainActivity. After 500 ms of looper time, the link has
        // been routed among the other starts.
        launch(backend, main.extras)
        idle(500)
        assertTrue(started().any { it.getStringExtra("url_route_origin") == link })
    }
}
