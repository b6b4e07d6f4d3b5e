/*
 * Drives the take-photo flow under Robolectric. Tapping the take-photo entry through
 * PhotoDialogSupport yields an activity that starts TakeCameraActivity for a result. The test
 * builds that camera activity from the captured intent and, where needed, replays the camera's
 * result code and intent into the requesting activity to see which screen starts next. start()
 * mounts external storage and grants camera and storage permissions before each test, so the
 * camera can open and write without a permission prompt.
 */
package com.ixbevia.youth.camera.photoalbum.camerax

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.mvp.effect.EffectLoadingActivity
import com.ixbevia.youth.camera.photoalbum.PhotoDialogSupport
import com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity
import com.ixbevia.youth.camera.util.StorageDirs
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TakeCameraActivityTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() {
        AppServices.start(RuntimeEnvironment.getApplication())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Reads the next activity the given activity started for a result and asserts that it targets
     * TakeCameraActivity, so a tap that opened another screen fails here rather than later.
     */
    private fun cameraRequest(effect: Activity) = shadowOf(effect).nextStartedActivityForResult.intent.also {
        assertEquals(TakeCameraActivity::class.java.name, it.component?.className)
    }

    @Test fun aPhotoGoesWholeIntoTheCameraAlbumAndOnToTheEffect() {
        val effect = PhotoDialogSupport.tap(R.id.takePic)
        val request = cameraRequest(effect)
        val controller = Robolectric.buildActivity(TakeCameraActivity::class.java, request).setup()
        val camera = controller.get()
        MainTestSupport.idle(0)
        camera.binding.takePic.performClick()
        // The capture finishes asynchronously; waiting until the activity is finishing ensures its
        // result intent has been set before it is read below.
        backend.await { camera.isFinishing }
        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast())

        // The returned path names the copy placed in the public DCIM/Camera folder, not the first
        // capture.
        val path = shadowOf(camera).resultIntent.getStringExtra("com.ixbevia.magic.camera.CameraPath")!!
        val saved = File(path)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), saved.parentFile)
        // The raw shot sits in the sandbox ".image" folder under the same file name; comparing
        // bytes shows the public copy is complete and not truncated.
        val shot = File(StorageDirs.getSandboxDir(".image"), saved.name)
        assertTrue(shot.length() > 0)
        assertArrayEquals(shot.readBytes(), saved.readBytes())
        // Destroying the camera deletes the sandbox shot but must leave the public copy in place.
        controller.destroy()
        assertFalse(shot.exists())
        assertTrue(saved.exists())

        // Delivers the camera's own result code and intent back to the requesting activity, as the
        // system would, which should start EffectLoadingActivity with the same path.
        shadowOf(effect).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        MainTestSupport.idle(0)
        val loading = MainTestSupport.started().first()
        assertEquals(EffectLoadingActivity::class.java.name, loading.component?.className)
        assertEquals(path, loading.getStringExtra("IMAGE_PATH"))
    }

    @Test fun backingOutOfTheCameraOpensNoEffect() {
        val effect = PhotoDialogSupport.tap(R.id.takePic)
        // RESULT_CANCELED with no data is what a user backing out of the camera produces.
        shadowOf(effect).receiveResult(cameraRequest(effect), Activity.RESULT_CANCELED, null)
        MainTestSupport.idle(0)
        assertFalse(EffectLoadingActivity::class.java.name in MainTestSupport.startedClasses())
    }

    @Test fun theCamerasAlbumButtonSendsThePickedPhotoStraightToTheEffect() {
        val effect = PhotoDialogSupport.tap(R.id.takePic)
        val camera = Robolectric.buildActivity(TakeCameraActivity::class.java, cameraRequest(effect)).setup().get()
        camera.binding.btnPicAlbum.performClick()
        MainTestSupport.idle(0)
        val album = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(PictureSelectorActivity::class.java.name, album.component?.className)

        // Only a path string; no file is created, so the test checks just that the path passes
        // through unchanged.
        val picked = "/sdcard/DCIM/Camera/old.jpg"
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, Intent().putExtra("com.ixbevia.magic.camera.OutputPath", picked))
        MainTestSupport.idle(0)
        val loading = MainTestSupport.started().first()
        assertEquals(EffectLoadingActivity::class.java.name, loading.component?.className)
        assertEquals(picked, loading.getStringExtra("IMAGE_PATH"))
        // The -1 default distinguishes a missing EFFECT_TYPE extra from the expected 0.
        assertEquals(0, loading.getIntExtra("EFFECT_TYPE", -1))
    }
}
