package com.ixbevia.youth.camera.core

import android.app.Application
import android.os.Looper
import backend.BackendRule
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.ids.IdsBean
import com.ixbevia.lib.ids.OaidManager
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.base.storage.MmkvPreferences
import com.ixbevia.youth.camera.httpconfig.HttpConfig
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.util.DeviceInfo
import com.ixbevia.youth.camera.util.DeviceInfoReporter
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
import org.robolectric.Shadows.shadowOf

/** The services AppInitializer starts after privacy consent, on their stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AppServicesStartTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication())
        KeyValueProxy.getInstance().setHandler(MmkvPreferences())
        HttpConfig.init(RuntimeEnvironment.getApplication())
        TTAdManagerHolder.initTTAdSdk(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun adSdkStartPostsItsFailureAsTheStickyInitResult() {
        val event = EventBus.getDefault().getStickyEvent(KeyedData::class.java)
        assertEquals("TT_AD_INIT_RESULT", event?.key)
        assertFalse(TTAdManagerHolder.isSuccess())
    }

    @Test
    fun deviceIdsAreReportedAsNone() {
        OaidManager.init()
        assertNull(KeyValueProxy.getInstance().getParcelable(OaidManager.OAID_KEY_CACHE, IdsBean::class.java))
        assertEquals("", DeviceInfo.getUuid())

        DeviceInfoReporter.reportDeviceInfo(RuntimeEnvironment.getApplication())
        var report: String? = null
        backend.await { report = backend.requests().lastOrNull { it.contains("saveMobileEquipData") }; report != null }
        val body = JSONObject(report!!.substringAfter('\n'))
        assertEquals("", body.getString("oaid"))
        assertEquals("", body.getString("imei"))
    }
}
