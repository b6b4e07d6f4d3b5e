/*
 * Checks the push registration path end to end. The receiver the manifest declares for the JPush
 * message action is found through the package manager and given a registration id, as the push SDK
 * would do. The test then checks that the id is stored locally, that it is reported to the server
 * as a device token, and that a syslog analytics event carrying it is sent at the next flush.
 */
package com.ixbevia.youth.camera.push

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.BackendRule
import cn.jpush.android.service.JPushMessageReceiver
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.base.PreferenceKeys
import org.json.JSONObject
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
class PushClientTest {
    @get:Rule
    val backend = BackendRule()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppServices.start(app)

    @Test
    fun registrationIdFromTheDeclaredReceiverIsStoredAndReportedToTheServer() {
        // The push SDK hands a registration id to the receiver the manifest declares.
        val declared = app.packageManager.queryBroadcastReceivers(
            Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").addCategory(app.packageName).setPackage(app.packageName), 0
        ).single().activityInfo.name
        // Instantiated by reflection through its no-argument constructor, so the test exercises
        // whichever class the manifest names; the single() above fails if there are no such
        // receivers or more than one.
        val receiver = Class.forName(declared).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        receiver.onRegister(app, "rid-42")

        // The "" default makes a missing stored id fail the comparison.
        assertEquals("rid-42", KeyValueProxy.getInstance().getString(PreferenceKeys.registerIdKey, ""))
        var report: String? = null
        // The matching request is captured inside the wait predicate, so it is read only once it
        // exists.
        backend.await { report = backend.requests().firstOrNull { it.contains("/message/app/device/token/report") }; report != null }
        // Everything after the first line of the recorded request is parsed as the JSON body.
        val body = JSONObject(report!!.substringAfter('\n'))
        assertEquals("rid-42", body.getString("token"))
        // The device type is sent as the string "2", not as a number.
        assertEquals("2", body.getString("deviceType"))

        // The app_push analytics event goes to the app's own track server at the next flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        var event: JSONObject? = null
        backend.await {
            event = AppServices.trackedEvents(backend).firstOrNull { it.getString("event") == "syslog" }
            event != null
        }
        assertEquals("jsj", event!!.getString("project"))
        assertEquals("app_push", event!!.getJSONObject("properties").getString("obj_id"))
        assertEquals("rid-42", event!!.getJSONObject("properties").getString("mobile_token"))
    }
}
