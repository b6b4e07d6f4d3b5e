/*
 * Checks the reward-ad gate in front of an effect. With the ad SDK taken as started and a limit
 * above zero, a non-member's photo choice opens RewardAdDialog; a member or a zero limit gets
 * PhotoSelectDialog at once. A load that fills nothing must leave the gate shut, and saving a
 * result may open the same kind of gate.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.dialog.PhotoSelectDialog
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.openFromHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The ad SDK is taken as started, so ads may show; the ad stand-in then fills nothing. */
@RunWith(RobolectricTestRunner::class)
class RewardGateTest {
    @get:Rule val backend = BackendRule()

    /**
     * Set back so the following tests start with the SDK taken as down.
     */
    @After fun sdkDown() = TTAdManagerHolder.setSuccess(false)

    private fun openRepair(): OldPicFixActivity {
        val entry = openFromHome(backend, "老照片修复", OldPicFixActivity::class.java)
        // Turned on only once the entry screen is open, just before the tap that the gate guards.
        TTAdManagerHolder.setSuccess(true)
        entry.findViewById<View>(R.id.selectPic).performClick()
        return entry
    }

    @Test fun anAdThatFillsNothingEndsTheLoadingAndTheGateStaysShut() {
        EffectTestSupport.start(backend, businessLimit = 2)
        val entry = openRepair()
        val gate = ShadowDialog.getLatestDialog() as RewardAdDialog
        // The button text shows the businessLimit of 2 passed to start.
        assertEquals("观看2个广告解锁功能", gate.findViewById<TextView>(R.id.btnLoadAd).text.toString())
        gate.findViewById<View>(R.id.btnLoadAd).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && loading.isShowing)

        // The ad fills nothing: the failure toast comes after the videoInit request was sent, and
        // both dialogs close.
        backend.await { ShadowToast.getTextOfLatestToast() == "广告加载失败" }
        assertTrue(backend.requests().any { it.contains("/app/camera/v1/videoInit") })
        assertFalse(loading.isShowing)
        assertFalse(gate.isShowing)
        // A real pause before the second tap.
        Thread.sleep(650)
        entry.findViewById<View>(R.id.selectPic).performClick()
        // The same gate instance shows again: the failed load unlocked nothing.
        assertSame(gate, ShadowDialog.getLatestDialog())
        assertTrue(gate.isShowing)
    }

    @Test fun savingAResultWhoseStyleIsNotInTheListAsksForTheAd() {
        EffectTestSupport.start(backend, saveLimit = 1)
        // The result screen is built directly, so the test fetches the channel config itself and
        // waits for it before the SDK is turned on.
        ADChannelInfo.requestChannelConfig()
        backend.await { ADChannelInfo.adChannel != null }
        TTAdManagerHolder.setSuccess(true)
        val result = Robolectric.buildActivity(PicChangeAnimResultActivity::class.java,
            Intent().putExtra("HUMAN_ANIM_STYLE_TYPE", "none")).setup().get()
        result.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is RewardAdDialog)
    }

    @Test fun aMemberGoesStraightToThePhotoChoice() {
        // Level 2 makes the user a member, who skips the gate.
        EffectTestSupport.start(backend, level = 2)
        openRepair()
        assertTrue(ShadowDialog.getLatestDialog() is PhotoSelectDialog)
    }

    @Test fun aLimitOfZeroGoesStraightToThePhotoChoice() {
        // With a limit of 0 the gate is skipped even though the SDK is taken as started.
        EffectTestSupport.start(backend, businessLimit = 0)
        openRepair()
        assertTrue(ShadowDialog.getLatestDialog() is PhotoSelectDialog)
    }
}
