/*
 * Starts the app's services after clearing sticky EventBus events, then checks two results of that
 * start. First, the ad SDK's init posts a KeyedData sticky event and leaves TTAdManagerHolder
 * unsuccessful. Second, no device id is cached or returned, and none is sent in the equipment
 * report. Clearing sticky events first keeps an event left by an earlier test from satisfying the
 * wait.
 */
package com.ixbevia.youth.camera.core

import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.ids.IdsBean
import com.ixbevia.lib.ids.OaidManager
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.util.DeviceInfo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The services AppInitializer starts after privacy consent, on their stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AppServicesStartTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        EventBus.getDefault().removeAllStickyEvents()
        AppServices.start(RuntimeEnvironment.getApplication())
    }

    @Test
    fun adSdkStartPostsItsFailureAsTheStickyInitResult() {
        // The init result is posted asynchronously, so the test waits for it before reading it.
        backend.await { EventBus.getDefault().getStickyEvent(KeyedData::class.java) != null }
        val event = EventBus.getDefault().getStickyEvent(KeyedData::class.java)
        assertEquals("TT_AD_INIT_RESULT", event.key)
        assertFalse(TTAdManagerHolder.isSuccess())
    }

    @Test
    fun deviceIdsAreReportedAsNone() {
        // OaidManager ran in AppInitializer; the MSA stand-in supports no ids, so none is cached.
        assertNull(KeyValueProxy.getInstance().getParcelable(OaidManager.OAID_KEY_CACHE, IdsBean::class.java))
        // With no id available, getUuid gives an empty string rather than null.
        assertEquals("", DeviceInfo.getUuid())

        // AppInitializer's device report carries no ids to the server.
        var report: String? = null
        // Each recorded request is text whose body follows the first newline, which is why the
        // body is cut after '\n' below.
        backend.await { report = backend.requests().lastOrNull { it.contains("saveMobileEquipData") }; report != null }
        val body = JSONObject(report!!.substringAfter('\n'))
        // Missing ids are sent as empty strings rather than left out; getString would throw if the
        // key were absent.
        assertEquals("", body.getString("oaid"))
        assertEquals("", body.getString("imei"))
    }
}
