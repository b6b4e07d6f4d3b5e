/*
 * Runs the old-photo repair from the home card through the album pick, the loading screen and the
 * result screen. It then checks the request body, the paths handed between screens and the pixels
 * of the image the server returned.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.next
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.openFromHome
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.pickFromAlbum
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.upload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OldPicFixFlowTest {
    @get:Rule val backend = BackendRule()

    /** Ads cannot show here (the ad SDK did not start), so the gate is skipped and the request carries no trace id. */
    @Test fun aPhotoFromTheAlbumIsRepairedByTheServerAndShownBesideTheOriginal() {
        // The photo is 800x600 with a 400x300 block placed at (200,150); the pixel checks below
        // rely on that layout.
        val photo = EffectTestSupport.start(backend)
        val entry = openFromHome(backend, "老照片修复", OldPicFixActivity::class.java)
        entry.findViewById<View>(R.id.selectPic).performClick()
        pickFromAlbum(entry, photo)

        val loading = next(backend, EffectLoadingActivity::class.java)
        // The picked path reaches the loading screen unchanged.
        assertEquals(photo.absolutePath, loading.intent.getStringExtra("IMAGE_PATH"))
        val result = next(backend, OldPicFixResultActivity::class.java)
        assertTrue(upload(backend, "oldPhotoFix").contains("\"traceId\":0,"))
        // The result screen gets the original as oldFilePath and the repaired file as newFilePath.
        assertEquals(photo.absolutePath, result.intent.getStringExtra("oldFilePath"))
        // The server stretched the contrast: the background went dark, the block bright.
        val repaired = BitmapFactory.decodeFile(File(result.intent.getStringExtra("newFilePath")!!).path)
        assertEquals(800, repaired.width)
        // (20,20) lies in the background; (400,300) is the block's centre, inside x 200..600 and y
        // 150..450.
        assertTrue(Color.red(repaired.getPixel(20, 20)) < 30)
        assertTrue(Color.red(repaired.getPixel(400, 300)) > 225)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.comparedLayout).visibility)
    }
}
