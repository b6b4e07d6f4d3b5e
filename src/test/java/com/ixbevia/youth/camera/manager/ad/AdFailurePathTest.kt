/*
 * Runs the app's ad callers while no ad slot fills, and checks that each failure path ends its
 * wait and leaves its page in place. setUp starts the services and waits for the channel config,
 * since the slot codes come from ADChannelInfo.adChannel. tearDown sets TTAdManagerHolder back to
 * unsuccessful, so the next test starts with the SDK down. The cases cover the save-reward dialog
 * on a photo result page, the main screen's preload of banner and feed slots, the full-screen
 * video callback, and AdCache's banner slot list.
 */
package com.ixbevia.youth.camera.manager.ad

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import backend.BackendRule
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.mvp.effect.OldPicFixResultActivity
import com.ixbevia.youth.camera.util.UrlRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Ads on the Pangle stand-in fill nothing: each caller's failure path runs and its page goes on. */
@RunWith(RobolectricTestRunner::class)
class AdFailurePathTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        AppServices.start(RuntimeEnvironment.getApplication())
        ADChannelInfo.requestChannelConfig()
        backend.await { ADChannelInfo.adChannel != null }
    }

    @After
    fun tearDown() {
        TTAdManagerHolder.setSuccess(false)
    }

    @Test
    fun saveRewardOnAResultPageLoadsWithoutATraceIdAndEndsItsLoadingWhenNoAdFills() {
        // The SDK is up but the slots fill nothing.
        TTAdManagerHolder.setSuccess(true)
        val result = File(RuntimeEnvironment.getApplication().cacheDir, "fixed.jpg").apply { writeBytes(ByteArray(16)) }
        // Empties earlier starts, so single() below sees only the routed page.
        MainTestSupport.started()
        UrlRouter.openRoute("/main/OldPicFixResultActivity", Bundle().apply { putString("newFilePath", result.path) })
        // openRoute only records the intent; the page is built from it by hand.
        val intent = MainTestSupport.started().single()
        val page = Robolectric.buildActivity(OldPicFixResultActivity::class.java, intent).setup().get()

        page.findViewById<View>(R.id.btnSave).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping save opens RewardAdDialog instead of saving at once.
        assertTrue(dialog is RewardAdDialog && dialog.isShowing)
        // The popup banner filled nothing: its container stays empty.
        assertEquals(0, dialog.findViewById<FrameLayout>(R.id.adLayout).childCount)
        dialog.findViewById<View>(R.id.btnLoadAd).performClick()
        val loading = ShadowDialog.getLatestDialog()
        // The load button shows a LoadingDialog while the reward video is requested.
        assertTrue(loading is LoadingDialog && loading.isShowing)

        // The loading dialog closes once the load error arrives.
        backend.await { !loading.isShowing }
        // The save slot asks for no trace id; its load error closes the gate and the page stays.
        assertFalse(backend.requests().any { it.contains("/app/camera/v1/videoInit") })
        assertFalse(dialog.isShowing)
        // The toast shows the app's load-failure message.
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }

    @Test
    fun mainScreenPreloadsEveryBannerAndFeedSlotAndGoesOnWhenNoneFills() {
        TTAdManagerHolder.setSuccess(true)
        val main = MainTestSupport.launch(backend).get()
        // Advancing 30 s lets the preloads and the batched analytics upload run before the events
        // are read.
        MainTestSupport.idle(30_000)
        val channel = ADChannelInfo.adChannel!!
        // The list holds every banner and feed slot of the channel; the wait ends only when an
        // AD_LOAD event has been tracked for each of them.
        val slots = listOf(channel.flashLoginPageBannerSlot, channel.phoneLoginPageBannerSlot, channel.smsPageBannerSlot,
            channel.generatePageBannerSlot, channel.popupBannerSlot, channel.myPageFlowSlot, channel.resourceListFlowSlot)
        var loads: Set<String> = emptySet()
        backend.await {
            loads = AppServices.trackedEvents(backend).filter { it.getString("event") == "AD_LOAD" }
                .map { it.getJSONObject("properties").getString("ad_code") }.toSet()
            // containsAll ignores repeated and extra codes, so loading a slot twice does not
            // matter.
            loads.containsAll(slots)
        }
        // Nothing filled, so nothing is cached for a later screen to show.
        assertTrue(AdCache.bannerAdMap.isEmpty() && AdCache.feedAdMap.isEmpty() && AdCache.mTTFullScreenVideoAd == null)
        assertFalse(main.isFinishing)
    }

    @Test
    fun interstitialEndsInOnAdCloseWhenTheSdkIsDownAndWhenNothingFills() {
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
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(TTAdManagerHolder.isSuccess())
        // With the SDK down, onAdClose is called within showFullScreenVideoAd itself, so closed is
        // already 1 without idling.
        AdRequestManager.with(activity).showFullScreenVideoAd(callback)
        assertEquals(1, closed)

        // Even with the SDK up, the slot fills nothing: the load error ends the wait the same way.
        TTAdManagerHolder.setSuccess(true)
        AdRequestManager.with(activity).showFullScreenVideoAd(callback)
        // With the SDK up, the load error arrives through the looper, so the test idles before
        // counting.
        MainTestSupport.idle(0)
        assertEquals(2, closed)
        // showVideo ran in neither case.
        assertEquals(0, shown)
    }

    @Test
    fun bannerSlotsFollowTheChannelConfigSavedLast() {
        // An empty config leaves a null key on the slot at index 1.
        ADChannelInfo.saveADChannelInfo("{}")
        assertEquals(null, AdCache.allBannerPreInfo[1].key)
        ADChannelInfo.saveADChannelInfo("""{"phoneLoginPageBannerSlot":"b1"}""")
        // Saving a config with phoneLoginPageBannerSlot sets that key at index 1, so the list
        // follows whichever config was saved last.
        assertEquals("b1", AdCache.allBannerPreInfo[1].key)
    }
}
