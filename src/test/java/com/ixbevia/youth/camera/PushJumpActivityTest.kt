package com.ixbevia.youth.camera

import android.content.Intent
import backend.BackendRule
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tapped notification opens PushJumpActivity (declared in the manifest) with the push's extras. */
@RunWith(RobolectricTestRunner::class)
class PushJumpActivityTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // ActivityStack counts started activities process-wide; earlier tests in this JVM may have left some started.
        ActivityStack::class.java.getDeclaredField("activityCount").apply { isAccessible = true }.setInt(ActivityStack.getInstance(), 0)
        MainTestSupport.setUp(backend)
    }

    @Test
    fun notificationClickWithTheAppClosedOpensMainWhichFollowsTheExtrasUrl() {
        val url = "camera://app/main/OldPicFixActivity"
        val message = JSONObject().put("msg_id", "m1").put("rom_type", 0).put("n_content", "hi")
            .put("n_extras", JSONObject().put("url", url))
        val intent = Intent(RuntimeEnvironment.getApplication(), PushJumpActivity::class.java)
            .putExtra("JMessageExtra", message.toString())
        val jump = Robolectric.buildActivity(PushJumpActivity::class.java, intent).setup().get()
        assertTrue(jump.isFinishing)
        val main = MainTestSupport.started().single()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(url, main.getStringExtra("jump_url"))

        // The main screen starts with that extra and opens the pushed page.
        MainTestSupport.launch(backend, main.extras)
        MainTestSupport.idle(500)
        val pushed = MainTestSupport.started().single { it.getStringExtra("url_route_origin") == url }
        assertEquals(OldPicFixActivity::class.java.name, pushed.component!!.className)
    }
}
