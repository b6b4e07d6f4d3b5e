package com.ixbevia.youth.camera
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.magic.camera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test fun opens() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals("魔方相机", a.getString(R.string.app_name))
    }
}
