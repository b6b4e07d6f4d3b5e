/*
 * Drives the cut-out background flow end to end under Robolectric. EffectTestSupport.start seeds
 * the logged-in user, the album photo and the in-process download service; the main screen's
 * second tab is opened, a material row's use button leads to the album, and the loading screen
 * then the BodySegmentActivity editor are started in turn. In the editor the materials are
 * downloaded, a second one is chosen and the result is saved to the gallery. A second editor built
 * from the same intent must find the first material in the sandbox cache without rewriting it.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.item
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.next
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.rows
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.saved
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.upload
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.waitFor
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.util.StorageDirs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChangeBgFlowTest {
    @get:Rule val backend = BackendRule()

    /**
     * Lays the list out first; a GONE download-state view is what the test reads as a finished
     * download for that row.
     */
    private fun badge(list: RecyclerView, row: Int) = rows(list)[row].findViewById<View>(R.id.downloadState).visibility

    /**
     * Ads cannot show here, so another material opens without the ad block; the materials are downloaded once
     * and found in the cache when the editor opens again.
     */
    @Test fun aMaterialFromTheFacetransTabBecomesTheBackgroundOfTheCutOutAndIsSaved() {
        // Must run before main(): it logs in and puts the channel config that the main screen asks
        // for.
        val photo = EffectTestSupport.start(backend)
        val controller = EffectTestSupport.main(backend)
        val main = controller.get()
        MainTestSupport.started()
        MainTestSupport.tabs(main)[1].performClick()
        // The tab tap asks to start MainActivity again; that intent goes back into the same
        // controller as a new intent rather than building a second main screen.
        controller.newIntent(MainTestSupport.started().single { it.component?.className == MainActivity::class.java.name })
        MainTestSupport.idle(500)
        val tab = main.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.fragments.single()
        item(backend, tab.requireView().findViewById(R.id.listRecycleView), "使用").performClick()
        // No photo dialog is tapped on this path: the album screen's request is answered directly.
        EffectTestSupport.answerAlbum(main, photo)

        next(backend, EffectLoadingActivity::class.java)
        val editor = next(backend, BodySegmentActivity::class.java)
        assertTrue(upload(backend, "bodySegment").contains("\"traceId\":0,"))
        val node = editor.intent.getSerializableExtra("itemChildNode") as ChildNode
        // The test rebuilds the cache name the editor uses, md5 of the node's img under
        // ".image_sc", so it can check the file.
        val material = File(StorageDirs.getSandboxDir(".image_sc"), "Material_${HashUtils.md5(node.img)}.jpg")
        val pics = editor.findViewById<RecyclerView>(R.id.picRecycleView)
        // waitFor moves the clock so the downloader's callbacks land; three rows and a hidden
        // first badge mean the first material is on disk.
        waitFor(backend) { rows(pics).size == 3 && badge(pics, 0) == View.GONE }
        assertTrue(material.length() > 0)

        rows(pics)[1].findViewById<View>(R.id.itemPic).performClick()
        // No ad block covers the editor, because ads cannot start in this test.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.blockView).visibility)
        waitFor(backend) { badge(pics, 1) == View.GONE }

        editor.findViewById<View>(R.id.btnHome).performClick()
        MainTestSupport.idle(600)
        waitFor(backend) { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        // The saved picture is as wide as the sticker view it was drawn from.
        assertEquals(editor.findViewById<View>(R.id.stickerView).width, BitmapFactory.decodeFile(saved().path).width)
        // orEmpty turns a missing directory into zero files; the working ".image" directory must
        // hold nothing after the save.
        assertEquals(0, File(StorageDirs.getSandboxDir(".image")).listFiles().orEmpty().size)

        // A fixed old timestamp marks the file: a second download would change it, so the check at
        // the end proves the cache was used.
        material.setLastModified(1_000_000L)
        val again = Robolectric.buildActivity(BodySegmentActivity::class.java, editor.intent).setup().get()
        val list = again.findViewById<RecyclerView>(R.id.picRecycleView)
        waitFor(backend) { rows(list).size == 3 }
        // Gives a download time to start before the badge is read.
        MainTestSupport.idle(500)
        assertEquals(View.GONE, badge(list, 0))
        assertEquals(1_000_000L, material.lastModified())
    }
}
