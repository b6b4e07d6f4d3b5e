package com.ixbevia.youth.camera.util

import android.app.Application
import android.os.Environment
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.youth.camera.photoalbum.TestMediaStore
import okhttp3.MediaType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaSaverTest {

    @Before
    fun setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication())
        TestMediaStore.install()
    }

    @Test
    fun streamsLandWholeInTheFolderOfTheirMediaType() {
        val image = ByteArray(70_000) { (it * 31).toByte() }
        assertTrue(MediaSaver.saveStream(image.inputStream(), "photo.2024.jpg", MediaType.parse("image/jpeg")))
        val video = ByteArray(3_000) { it.toByte() }
        assertTrue(MediaSaver.saveStream(video.inputStream(), "clip.mp4", MediaType.parse("video/mp4")))

        assertArrayEquals(image, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.2024.jpg").readBytes())
        assertArrayEquals(video, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4").readBytes())
    }
}
