/*
 * Checks how ADChannelInfo.requestChannelConfig fills ADChannelInfo.adChannel: from the server's
 * answer when the call succeeds, and from the config bundled with the app when the server returns
 * an error code or an empty body. requestConfig blocks until the callback has reported, so each
 * assertion reads the config that call produced.
 */
package com.ixbevia.youth.camera.bean

import android.app.Application
import backend.BackendRule
import com.ixbevia.youth.camera.AppServices
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ADChannelInfoTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    private fun requestConfig(): Boolean {
        var allowed: Boolean? = null
        // The callback reports true in both the success case and the fallback cases below.
        ADChannelInfo.requestChannelConfig(callback = { allowed = it })
        backend.await { allowed != null }
        return allowed!!
    }

    @Test
    fun channelConfigComesFromTheServer() {
        assertEquals(true, requestConfig())
        assertEquals("102000001", ADChannelInfo.adChannel?.coldStartUpOpenScreenSlot)
        assertEquals(1, ADChannelInfo.adChannel?.businessVideoLimit)
    }

    @Test
    fun serverErrorCodeOrEmptyBodyFallsBackToTheBundledConfig() {
        backend.fault("/app/channel/v1/config", 200, """{"code":500,"msg":"offline"}""")
        assertEquals(true, requestConfig())
        assertEquals("901000001", ADChannelInfo.adChannel?.coldStartUpOpenScreenSlot)

        // Serves a different slot and restores the normal answer (status 0), so that the next
        // request loads 777. The empty-body check below then shows the bundled value replacing a
        // config that was really loaded.
        backend.put("channel", """{"channelAd":{"coldStartUpOpenScreenSlot":"777"}}""")
        backend.fault("/app/channel/v1/config", 0, "")
        requestConfig()
        backend.fault("/app/channel/v1/config", 200, "")
        assertEquals(true, requestConfig())
        assertEquals("901000001", ADChannelInfo.adChannel?.coldStartUpOpenScreenSlot)
    }
}
