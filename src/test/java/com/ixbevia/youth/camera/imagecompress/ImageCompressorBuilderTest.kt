/*
 * Exercises ImageCompressorBuilder both through the Me page's avatar flow and directly. photo
 * writes a seeded noise image, so its encoded size stays large and repeatable. size reads an
 * image's dimensions without decoding its pixels. run launches a builder and waits until its
 * callback reports either the output file or the error. The cases cover an album photo halved
 * before upload, small or filtered images returned unchanged, an exact size kept as PNG in a
 * chosen folder, EXIF rotation applied before sizing, and a missing file.
 */
package com.ixbevia.youth.camera.imagecompress

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.view.View
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class ImageCompressorBuilderTest {
    @get:Rule val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() = LoginTestSupport.start(backend)

    /** A w×h photo of noise (so that it stays large as a JPEG) in the cache folder. */
    private fun photo(name: String, w: Int, h: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): File {
        // The fixed seed gives the same pixels on every run, so file sizes and outcomes are
        // repeatable.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // OR-ing 0xFF into the top byte makes every pixel fully opaque, whatever the random value.
        bitmap.setPixels(IntArray(w * h) { random.nextInt() or (0xFF shl 24) }, 0, w, 0, 0, w, h)
        // The file takes the caller's name but is always encoded in the given format, so
        // "anim.gif" below is a JPEG that the filter judges by name alone.
        return File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(format, 90, it) } }
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
     * bitmap.
     */
    private fun size(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(file.path, it) }.let { it.outWidth to it.outHeight }

    /** Runs a builder as EffectHandler and the Me page do and waits for its answer. */
    private fun run(builder: ImageCompressorBuilder): Any {
        var answer: Any? = null
        builder.setCompressListener(object : CompressCallback {
            override fun onStart() {}
            override fun onSuccess(compressFile: File) { answer = compressFile }
            override fun onError(e: Throwable) { answer = e }
        }).launch()
        backend.await { answer != null }
        return answer!!
    }

    @Test fun anAvatarFromTheAlbumIsCompressedThenUploaded() {
        LoginTestSupport.login(backend, "13912345678")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = MainTestSupport.launch(backend).get()
        // The fragment tagged f2 holds the avatar view me_iv_head; tapping it opens the
        // picture-source dialog.
        main.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<View>(R.id.me_iv_head).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.takePicAlbum).performClick()
        MainTestSupport.idle(0)
        // The album is started for a result, so the test answers it with receiveResult instead of
        // running it.
        val album = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PictureSelectorActivity::class.java.name, album.component?.className)

        val original = photo("big.jpg", 1800, 2400)
        // The result intent carries the chosen file's path under the OutputPath extra.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, Intent().putExtra("com.ixbevia.magic.camera.OutputPath", original.path))
        // The test waits for setAvatar and then checks uploadAvatar, so by this point the upload
        // has been made and the compressed file exists.
        backend.await { backend.requests().any { it.startsWith("POST") && it.contains("/user/v1/setAvatar") } }
        assertTrue(backend.requests().any { it.startsWith("POST") && it.contains("/user/v1/uploadAvatar") })
        val compressed = File(app.cacheDir, "image_compress").listFiles()!!.single()
        // The 1800×2400 photo comes back as 900×1200, half of each side, and as a smaller file.
        assertEquals(900 to 1200, size(compressed))
        assertTrue(compressed.length() < original.length())
    }

    @Test fun smallImagesAndImagesTheFilterRefusesComeBackUntouched() {
        val small = photo("small.jpg", 40, 40)
        // Left at its default threshold, the builder hands this 40×40 file back as the same file.
        assertEquals(small, run(ImageCompressorBuilder.with(app).load(small.path)))

        val gif = photo("anim.gif", 1800, 2400)
        // The filter rejects paths ending in .gif, so this large file is returned uncompressed.
        assertEquals(gif, run(ImageCompressorBuilder.with(app).load(gif.path).filter { !it.endsWith(".gif") }))
    }

    @Test fun anExactSizeIsMadeAndAlphaKeptAsPngInTheCacheFolder() {
        val cache = File(app.cacheDir, ".imageCache")
        val result = run(
            ImageCompressorBuilder.with(app).load(photo("wide.png", 1600, 1200, Bitmap.CompressFormat.PNG).path)
                .threshold(0).focusAlpha(true).quality(80).width(800).height(600).cachePath(cache.path)
        ) as File
        assertEquals(cache, result.parentFile)
        assertEquals(800 to 600, size(result))
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 read
        // "PNG".
        assertEquals("PNG", String(result.readBytes().copyOfRange(1, 4)))
    }

    @Test fun aPhotoTurnedByItsExifTagIsTurnedBeforeItIsSized() {
        val turned = photo("turned.jpg", 800, 600)
        ExifInterface(turned.path).apply {
            // Rotate-90 swaps the sides: the 800×600 pixels read as a 600×800 photo, which matches
            // the requested width and height.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        assertEquals(600 to 800, size(run(ImageCompressorBuilder.with(app).load(turned.path).threshold(0).width(600).height(800)) as File))
    }

    @Test fun aMissingImageIsReportedAsAnError() {
        // The missing file reaches onError as an IOException rather than onSuccess.
        assertTrue(run(ImageCompressorBuilder.with(app).load(File(app.cacheDir, "gone.jpg").path)) is java.io.IOException)
    }
}
