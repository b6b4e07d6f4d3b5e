/*
 * Tests the album picker reached through the photo dialog's album entry. start() seeds the fake
 * media store with two Camera images, one WeiXin image and one Screenshots image, and keeps their
 * files for comparison with what the grids show. openPicker builds the picker from the intent the
 * dialog's activity started, and grid selects a tab and waits until its images are loaded. The
 * picker's result is then either replayed into the requesting activity or read straight from the
 * picker's shadow. Each test grants or denies storage permission before the tap, because the
 * permission-denied test reads the permission request that the tap makes.
 */
package com.ixbevia.youth.camera.photoalbum.selecter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.dialog.PermissionTipDialog
import com.ixbevia.youth.camera.base.recycler.BindingAdapter
import com.ixbevia.youth.camera.mvp.effect.EffectLoadingActivity
import com.ixbevia.youth.camera.photoalbum.PhotoDialogSupport
import com.ixbevia.youth.camera.photoalbum.TestMediaStore
import com.ixbevia.youth.camera.photoalbum.bean.LocalMedia
import com.ixbevia.youth.camera.photoalbum.camerax.TakeCameraActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PictureSelectorActivityTest {
    @get:Rule val backend = BackendRule()

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in start() for every test; the absolute paths of these files are what the grids and
     * result extras are compared against.
     */
    private lateinit var camera: List<File>
    private lateinit var weixin: File
    private lateinit var screenshot: File

    @Before fun start() {
        AppServices.start(app)
        TestMediaStore.install()
        camera = listOf(
            TestMediaStore.addImage("Camera", "a.jpg", 60, 80, Color.RED),
            TestMediaStore.addImage("Camera", "b.jpg", 60, 80, Color.GREEN),
        )
        weixin = TestMediaStore.addImage("WeiXin", "c.jpg", 60, 80, Color.BLUE)
        screenshot = TestMediaStore.addImage("Screenshots", "d.jpg", 60, 80, Color.YELLOW)
    }

    /**
     * Returns the request intent as well as the picker, because the request is needed later to
     * deliver the picker's result back to the requesting activity.
     */
    private fun openPicker(effect: Activity): Pair<Intent, PictureSelectorActivity> {
        val request = shadowOf(effect).nextStartedActivityForResult.intent
        assertEquals(PictureSelectorActivity::class.java.name, request.component?.className)
        return request to Robolectric.buildActivity(PictureSelectorActivity::class.java, request).setup().get()
    }

    /** The grid of a tab, once its images are loaded; the tab is chosen by tapping its title. */
    private fun grid(picker: PictureSelectorActivity, tab: Int): RecyclerView {
        (picker.binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(tab).performClick()
        // Lets main-thread work queued by the tab click run before the tab's fragment is looked
        // up.
        MainTestSupport.idle(0)
        // Each page is found by its TAG_TYPE argument; in these tests 0 shows all images, 1 the
        // Camera folder and 2 the WeChat folder.
        val page = picker.supportFragmentManager.fragments.filterIsInstance<PictureSelectFragment>()
            .first { it.arguments?.getInt("TAG_TYPE") == tab }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycleView)
        // Waits for adapter items and for laid-out child views alike, since callers click
        // getChildAt(0), which exists only after layout.
        backend.await { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return list
    }

    /**
     * Maps the adapter's models, in display order, to LocalMedia real paths; the !! makes a null
     * model list fail the test.
     */
    private fun shown(list: RecyclerView) = (list.adapter as BindingAdapter).models!!.map { (it as LocalMedia).realPath }

    @Test fun aPhotoPickedInTheAlbumGoesToTheEffect() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val effect = PhotoDialogSupport.tap(R.id.takePicAlbum)
        val (request, picker) = openPicker(effect)

        val all = grid(picker, 0)
        // All four seeded images appear in the first tab, whatever their folder.
        assertEquals(4, all.adapter!!.itemCount)
        // The first cell holds b.jpg (camera[1]), the later of the two Camera images added, as the
        // path assertion below expects.
        all.getChildAt(0).performClick()
        // Picking finishes the picker at once, without idling the looper.
        assertTrue(picker.isFinishing)
        shadowOf(effect).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        MainTestSupport.idle(0)
        val loading = MainTestSupport.started().first()
        assertEquals(EffectLoadingActivity::class.java.name, loading.component?.className)
        assertEquals(camera[1].absolutePath, loading.getStringExtra("IMAGE_PATH"))
        assertEquals(0, loading.getIntExtra("EFFECT_TYPE", -1))
    }

    @Test fun theCameraTabShowsTheCameraFoldersTheWeChatTabTheWeChatFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (_, picker) = openPicker(PhotoDialogSupport.tap(R.id.takePicAlbum))
        // The Camera tab lists b.jpg then a.jpg, the reverse of the order they were added; the
        // WeChat tab lists only c.jpg, and the Screenshots image appears in neither tab.
        assertEquals(camera.reversed().map { it.absolutePath }, shown(grid(picker, 1)))
        assertEquals(listOf(weixin.absolutePath), shown(grid(picker, 2)))
    }

    @Test fun aRefusedStoragePermissionExplainsAndLeadsToTheSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val effect = PhotoDialogSupport.tap(R.id.takePicAlbum)
        val ask = shadowOf(effect).lastRequestedPermission
        // Answers the activity's own permission request with -1 (denied) for every permission,
        // sizing the array to the permissions it asked for.
        effect.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { -1 })
        MainTestSupport.idle(0)

        // Drains every activity started for a result; generateSequence stops at the first null, so
        // the picker must not be among them.
        val asked = generateSequence { shadowOf(effect).nextStartedActivityForResult }.map { it.intent.component?.className }.toList()
        assertFalse(PictureSelectorActivity::class.java.name in asked)
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        assertEquals("无法访问相册", tip.findViewById<TextView>(R.id.title).text.toString())
        // Tapping the settings button must dismiss the tip and open this app's details page in
        // system settings.
        tip.findViewById<View>(R.id.btnSet).performClick()
        assertFalse(tip.isShowing)
        val settings = shadowOf(effect).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test fun backingOutOfTheCameraKeepsTheAlbumOpenAPhotoClosesItWithThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val (_, picker) = openPicker(PhotoDialogSupport.tap(R.id.takePicAlbum))
        // Each call waits out the button's tap interval, taps it and returns the camera intent, so
        // the second call is not swallowed as a repeat tap.
        val shoot = {
            Thread.sleep(600) // the button takes one tap in 600 ms (wall clock)
            picker.binding.btnTakePic.performClick()
            MainTestSupport.idle(0)
            shadowOf(picker).nextStartedActivityForResult.intent.also {
                assertEquals(TakeCameraActivity::class.java.name, it.component?.className)
            }
        }
        // A cancelled camera result must leave the album open.
        shadowOf(picker).receiveResult(shoot(), Activity.RESULT_CANCELED, null)
        MainTestSupport.idle(0)
        assertFalse(picker.isFinishing)

        // Any existing file path serves as the camera's output; the screenshot's path is used
        // here.
        val photo = screenshot.absolutePath
        // A successful camera result closes the picker at once, and the CameraPath extra is
        // forwarded unchanged as the picker's OutputPath extra.
        shadowOf(picker).receiveResult(shoot(), Activity.RESULT_OK, Intent().putExtra("com.ixbevia.magic.camera.CameraPath", photo))
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(photo, shadowOf(picker).resultIntent.getStringExtra("com.ixbevia.magic.camera.OutputPath"))
    }
}
