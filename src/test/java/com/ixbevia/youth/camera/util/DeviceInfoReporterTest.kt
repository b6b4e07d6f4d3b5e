/*
 * Checks that starting AppServices alone posts a device report to the server: no test action
 * triggers it. The test waits for a POST to the saveMobileEquipData URL, parses the body after the
 * request line as JSON, and compares the app code, phone model and channel with the fixed code,
 * Build.MODEL and ChannelUtils.getChannel().
 */
package com.ixbevia.youth.camera.util

import android.os.Build
import backend.BackendRule
import com.google.gson.JsonParser
import com.ixbevia.youth.camera.AppServices
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceInfoReporterTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    @Test
    fun deviceReportIsPostedToTheServerAtStart() {
        val url = "POST https://app-links-service.company-beta.example/service/mobile/v1_0/saveMobileEquipData"
        backend.await { backend.requests().any { it.startsWith(url) } }
        // Uses the first matching request; the text after its first newline is the JSON body.
        val body = JsonParser.parseString(backend.requests().first { it.startsWith(url) }.substringAfter('\n')).asJsonObject
        assertEquals("app_code_wmflb", body["appCode"].asString)
        assertEquals(Build.MODEL, body["phoneModel"].asString)
        assertEquals(ChannelUtils.getChannel(), body["channel"].asString)
    }
}
