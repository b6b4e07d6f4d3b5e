package com.ixbevia.youth.camera.dialog

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.magic.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerServiceDialogTest {

    @Test fun phoneServiceDialsTheNumberOnlyWithTheCallPermission() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tapPhone = {
            val dialog = CustomerServiceDialog(activity)
            dialog.show()
            dialog.findViewById<View>(R.id.onPhoneKf).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(activity.application).denyPermissions(Manifest.permission.CALL_PHONE)
        tapPhone()
        assertNull(shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL })

        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        tapPhone()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:010-5550100", dial.data.toString())
    }
}
