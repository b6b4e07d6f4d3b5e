package com.ixbevia.youth.camera.m

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import backend.BackendRule
import cn.jpush.android.service.JPushMessageReceiver
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.base.PreferenceKeys
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.time.Duration
import java.util.zip.GZIPInputStream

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
        val receiver = Class.forName(declared).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        receiver.onRegister(app, "rid-42")

        assertEquals("rid-42", KeyValueProxy.getInstance().getString(PreferenceKeys.registerIdKey, ""))
        var report: String? = null
        backend.await { report = backend.requests().firstOrNull { it.contains("/message/app/device/token/report") }; report != null }
        val body = JSONObject(report!!.substringAfter('\n'))
        assertEquals("rid-42", body.getString("token"))
        assertEquals("2", body.getString("deviceType"))

        // The app_push analytics event goes to the app's own track server at the next flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        var event: JSONObject? = null
        backend.await {
            event = backend.requests().filter { it.startsWith("POST http://track.example/za") }.flatMap(::events)
                .firstOrNull { it.getString("event") == "syslog" }
            event != null
        }
        assertEquals("jsj", event!!.getString("project"))
        assertEquals("app_push", event!!.getJSONObject("properties").getString("obj_id"))
        assertEquals("rid-42", event!!.getJSONObject("properties").getString("mobile_token"))
    }

    /** The events of one track post: form gzip=1&data_list=Base64(gzip(JSON array)). */
    private fun events(request: String): List<JSONObject> {
        val form = request.substringAfter('\n').split('&')
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        assertEquals("1", form["gzip"])
        val json = GZIPInputStream(Base64.decode(form["data_list"], Base64.DEFAULT).inputStream()).reader().readText()
        val array = JSONArray(json)
        return (0 until array.length()).map { array.getJSONObject(it) }
    }
}
