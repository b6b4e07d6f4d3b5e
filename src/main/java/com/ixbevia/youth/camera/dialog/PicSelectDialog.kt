package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.photoalbum.api.PhotoAlbumHelper
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger

/**
 * The activity is also what PhotoAlbumHelper.create receives for opening the album or camera.
 */
class PicSelectDialog(val context:FragmentActivity, val pathCallback:((String?)->Unit)?) : Dialog(context) {

  init {
      window?.apply {

          // This is requested in init, ahead of the setContentView call in onCreate.
          requestWindowFeature(Window.FEATURE_NO_TITLE)
          decorView.setPadding(0,0,0,0)
          val windowLayoutParams = attributes
          windowLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
          windowLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
          windowLayoutParams?.windowAnimations = R.style.DialogAnim
          windowLayoutParams?.gravity = Gravity.BOTTOM
          attributes = windowLayoutParams
          setBackgroundDrawableResource(R.color.transparent)
      }
  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_take_pic_select)
        findViewById<TextView>(R.id.takePicAlbum).clickWithTrigger {
            // The wrapper keeps the dialog and reads pathCallback when a path arrives. That
            // happens after the dismiss below.
            PhotoAlbumHelper.create(this@PicSelectDialog.context).selectPhoto(AlbumSelectCallback(this@PicSelectDialog))
            dismiss()
        }

        findViewById<TextView>(R.id.takePic).clickWithTrigger {
            PhotoAlbumHelper.create(this@PicSelectDialog.context).launchCamera(CameraSelectCallback(this@PicSelectDialog))
            dismiss()
        }

        findViewById<TextView>(R.id.btnCancel).setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
