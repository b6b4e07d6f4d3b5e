/*
 * Checks how the old-photo repair reacts to two error codes in the server's reply. repairAnswered
 * makes the server answer the repair path with the given code and message, then walks the home
 * card, the photo choice and the album pick to the loading screen. Each test then waits for the
 * outcome of that reply, which arrives asynchronously.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.view.View
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.dialog.NoFaceDialog
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.next
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.openFromHome
import com.ixbevia.youth.camera.mvp.effect.EffectTestSupport.pickFromAlbum
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoFaceTest {
    @get:Rule val backend = BackendRule()

    /** The server answers the repair with this code; the photo is picked and the loading screen opened. */
    private fun repairAnswered(code: Int, msg: String): EffectLoadingActivity {
        val photo = EffectTestSupport.start(backend)
        // HTTP 200 with an error code in the body: the failure is carried by the reply's code, not
        // by the transport, and it is set before the repair starts.
        backend.fault("/app/camera/v1/oldPhotoFix", 200, """{"code":$code,"msg":"$msg"}""")
        val entry = openFromHome(backend, "老照片修复", OldPicFixActivity::class.java)
        entry.findViewById<View>(R.id.selectPic).performClick()
        pickFromAlbum(entry, photo)
        return next(backend, EffectLoadingActivity::class.java)
    }

    @Test fun noFaceFoundShowsItsDialogAndClosingItLeavesTheLoadingScreen() {
        val loading = repairAnswered(10101, "未检测到人脸")
        // Waits because the reply and the dialog come after the loading screen is up.
        backend.await { ShadowDialog.getLatestDialog() is NoFaceDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnClose).performClick()
        assertFalse(dialog.isShowing)
        // Closing the dialog also finishes the loading screen.
        assertTrue(loading.isFinishing)
    }

    @Test fun aCancelledOrBlockedAccountIsSentToTheMainScreen() {
        repairAnswered(4010, "用户已注销或者被拉黑")
        // Code 4010 sends the user to the main screen, and the server's message is shown verbatim
        // as the toast.
        backend.await { MainActivity::class.java.name in MainTestSupport.startedClasses() }
        assertTrue(ShadowToast.getTextOfLatestToast() == "用户已注销或者被拉黑")
    }
}
