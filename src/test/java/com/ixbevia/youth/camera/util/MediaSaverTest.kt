/*
 * Tests saving media into the public folders in two ways. In the first, a web page in the test
 * browser calls the media.web_savePhoto bridge method with a base64 JPEG data URL, and the saved
 * file is compared byte for byte with an expected encoding. In the second, MediaSaver.saveStream
 * is called directly with byte streams and MIME types, and each file must land in the folder
 * matching its type. Setup logs in through LoginTestSupport and installs the fake media store; the
 * WebView-related shadows are configured on the class because the photo arrives through a web page
 * call.
 */
package com.ixbevia.youth.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.util.Base64
import backend.BackendRule
import com.alibaba.fastjson.JSONObject
import com.hjq.permissions.Permission
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.photoalbum.TestMediaStore
import com.ixbevia.youth.camera.web.ParseResultShadow
import com.ixbevia.youth.camera.web.ScriptRecordingWebView
import com.ixbevia.youth.camera.web.WebTestSupport
import okhttp3.MediaType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class, ParseResultShadow::class])
class MediaSaverTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() {
        LoginTestSupport.start(backend)
        TestMediaStore.install()
    }

    @Test
    fun aPhotoAPageSavesLandsWholeInThePictures() {
        // A phone with shared storage, where the app was given all-files access.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)
        // A 30 by 20 magenta bitmap, encoded at quality 90 as the page's photo.
        val bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // NO_WRAP keeps the base64 text on one line inside the data URL.
        val photo = "data:image/jpeg;base64," + Base64.encodeToString(jpeg, Base64.NO_WRAP)

        val browser = WebTestSupport.openBrowser("https://m.pages.example/slime/pages/1/index.html").get()
        val reply = WebTestSupport.page(browser).load().call("media.web_savePhoto", JSONObject().fluentPut("photo", photo))
        // The reply's JSON is the assertion message; a code of "0" is the success the test
        // requires.
        assertEquals(reply.toJSONString(), "0", reply.getString("code"))

        // The page's JPEG is stored as JPEG, every byte of it.
        val stored = ByteArrayOutputStream().also {
            // The expected bytes come from decoding the page's JPEG and re-encoding it at quality
            // 100, and the saved file must equal that re-encoding exactly.
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray()
        // single() also requires that exactly one file was written to Pictures.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!.single()
        assertArrayEquals(stored, saved.readBytes())
    }

    @Test
    fun streamsLandWholeInTheFolderOfTheirMediaType() {
        // 70,000 patterned bytes, so a dropped, repeated or reordered chunk changes the file's
        // content.
        val image = ByteArray(70_000) { (it * 31).toByte() }
        // A name with an extra dot must be kept as given.
        assertTrue(MediaSaver.saveStream(image.inputStream(), "photo.2024.jpg", MediaType.parse("image/jpeg")))
        val video = ByteArray(3_000) { it.toByte() }
        assertTrue(MediaSaver.saveStream(video.inputStream(), "clip.mp4", MediaType.parse("video/mp4")))

        // image/jpeg must land in Pictures and video/mp4 in Movies, each under its given name and
        // byte for byte.
        assertArrayEquals(image, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.2024.jpg").readBytes())
        assertArrayEquals(video, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4").readBytes())
    }
}
