package com.ixbevia.youth.camera.manager.ad

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.base.storage.MmkvPreferences
import com.ixbevia.youth.camera.bean.ADChannelInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdFailurePathTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication())
        KeyValueProxy.getInstance().setHandler(MmkvPreferences())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        TTAdManagerHolder.setSuccess(false)
    }

    @Test
    fun interstitialEndsInOnAdCloseWhenTheSdkIsDownAndWhenNothingFills() {
        ADChannelInfo.saveADChannelInfo("""{"mainInsertScreenSlot":"m1"}""")
        var shown = 0
        var closed = 0
        val callback = object : FullScreenVideoAdCallback() {
            override fun showVideo(ad: TTFullScreenVideoAd?) {
                shown++
            }

            override fun onAdClose() {
                closed++
            }
        }
        TTAdManagerHolder.initTTAdSdk(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(TTAdManagerHolder.isSuccess())
        AdRequestManager.with(activity).showFullScreenVideoAd(callback)
        assertEquals(1, closed)

        // Even with the SDK up, the slot fills nothing: the load error ends the wait the same way.
        TTAdManagerHolder.setSuccess(true)
        AdRequestManager.with(activity).showFullScreenVideoAd(callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, closed)
        assertEquals(0, shown)
    }

    @Test
    fun bannerSlotsFollowTheChannelConfigSavedLast() {
        ADChannelInfo.saveADChannelInfo("{}")
        assertEquals(null, AdCache.allBannerPreInfo[1].key)
        ADChannelInfo.saveADChannelInfo("""{"phoneLoginPageBannerSlot":"b1"}""")
        assertEquals("b1", AdCache.allBannerPreInfo[1].key)
    }
}
