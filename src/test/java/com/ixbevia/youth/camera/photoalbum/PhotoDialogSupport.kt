package com.ixbevia.youth.camera.photoalbum

import android.view.View
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity
import com.ixbevia.youth.camera.util.UrlRouter
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The photo dialog of an effect screen: the old-photo screen opened as a home item opens it. */
object PhotoDialogSupport {

    /** Opens the screen, taps its select button, then the dialog's [button] (R.id.takePicAlbum or R.id.takePic). */
    fun tap(button: Int): OldPicFixActivity {
        MainTestSupport.started()
        UrlRouter.openUrl("camera://app/main/OldPicFixActivity")
        val effect = Robolectric.buildActivity(OldPicFixActivity::class.java, MainTestSupport.started().single()).setup().get()
        effect.findViewById<View>(R.id.selectPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        MainTestSupport.idle(0)
        return effect
    }
}
