/*
 * Follows the age-change effect. Two taps on addAge before the pick set the requested age, and the
 * result screen then requests other ages from its list and saves the one shown. A return to an age
 * made earlier must come from the ".effect" sandbox cache, with no second request for it.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.item
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.next
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.openFromHome
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.pickFromAlbum
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.saved
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.upload
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.waitFor
import com.ixbevia.youth.camera.util.StorageDirs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OldToYoungFlowTest {
    @get:Rule val backend = BackendRule()

    @Test fun thePickedAgeIsRequestedAnotherAgeIsRequestedAgainSavedAsShownAndFoundInTheCacheLater() {
        val photo = EffectTestSupport.start(backend)
        val entry = openFromHome(backend, "变老变年轻", OldToYoungActivity::class.java)
        // Two taps make the requested age 40, as the request body and the result intent show
        // below.
        repeat(2) { entry.findViewById<View>(R.id.addAge).performClick() }
        entry.findViewById<View>(R.id.selectPic).performClick()
        pickFromAlbum(entry, photo)

        next(backend, EffectLoadingActivity::class.java)
        val result = next(backend, OldToYoungResultActivity::class.java)
        assertTrue(upload(backend, "faceAgeChange").contains("\"age\":40,"))
        assertEquals(40, result.intent.getIntExtra("FACE_AGE_CHANGE_AGE", 0))

        val ages = result.findViewById<RecyclerView>(R.id.ageChangeRecycleView)
        item(backend, ages, "70岁").findViewById<View>(R.id.itemPic).performClick()
        // Waits for the request for 70, then for the loading dialog to close.
        backend.await { backend.requests().any { it.contains("faceAgeChange") && it.contains("\"age\":70,") } }
        waitFor(backend) { !ShadowDialog.getLatestDialog().isShowing }
        // The cache name is "AgeC_" plus the age plus md5 of the photo path, e.g.
        // AgeC_70_<md5>.jpg.
        val aged = File(StorageDirs.getSandboxDir(".effect"), "AgeC_70_" + HashUtils.md5(photo.absolutePath) + ".jpg")

        result.findViewById<View>(R.id.btnHome).performClick()
        waitFor(backend) { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        // The gallery copy is byte for byte the cached result.
        assertArrayEquals(aged.readBytes(), saved().readBytes())

        // Back to an age made before: the result comes from the cache, with no second upload.
        item(backend, ages, "10岁").findViewById<View>(R.id.itemPic).performClick()
        // Age 10 has not been made yet, so it is requested; then 70 is chosen again.
        backend.await { backend.requests().any { it.contains("faceAgeChange") && it.contains("\"age\":10,") } }
        waitFor(backend) { !ShadowDialog.getLatestDialog().isShowing }
        // A real wall-clock pause, not the Robolectric clock that idle moves.
        Thread.sleep(650)
        item(backend, ages, "70岁").findViewById<View>(R.id.itemPic).performClick()
        MainTestSupport.idle(100)
        Thread.sleep(650)
        // saved() picks the highest name, so a newer file shows that the second save happened.
        val first = saved()
        result.findViewById<View>(R.id.btnHome).performClick()
        waitFor(backend) { saved() != first }
        assertArrayEquals(aged.readBytes(), saved().readBytes())
        // Only one request for age 70 in all: the second showing came from the cache.
        assertEquals(1, backend.requests().count { it.contains("faceAgeChange") && it.contains("\"age\":70,") })
    }
}
