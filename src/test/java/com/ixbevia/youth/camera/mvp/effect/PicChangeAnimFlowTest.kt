/*
 * Checks that a style picked from the entry screen's list travels as HUMAN_ANIM_STYLE_TYPE through
 * the loading screen, into the request body's type field and onto the result screen.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.item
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

@RunWith(RobolectricTestRunner::class)
class PicChangeAnimFlowTest {
    @get:Rule val backend = BackendRule()

    @Test fun theStyleChosenFromTheServersListReachesTheRequestAndTheResultScreen() {
        val photo = EffectTestSupport.start(backend)
        val entry = openFromHome(backend, "照片变动画", PicChangeAnimActivity::class.java)
        // item waits until the row with this label is laid out; that row maps to the type
        // "hongkong" asserted below.
        item(backend, entry.findViewById<RecyclerView>(R.id.recycleView), "港漫").performClick()
        entry.findViewById<View>(R.id.selectPic).performClick()
        pickFromAlbum(entry, photo)

        // The loading screen already carries the chosen type before any request is made.
        assertEquals("hongkong", next(backend, EffectLoadingActivity::class.java).intent.getStringExtra("HUMAN_ANIM_STYLE_TYPE"))
        val result = next(backend, PicChangeAnimResultActivity::class.java)
        // The request body holds the same type, so the list choice reaches the server.
        assertTrue(upload(backend, "humanAnimeStyle").contains("\"type\":\"hongkong\""))
        assertEquals("hongkong", result.intent.getStringExtra("HUMAN_ANIM_STYLE_TYPE"))
    }
}
