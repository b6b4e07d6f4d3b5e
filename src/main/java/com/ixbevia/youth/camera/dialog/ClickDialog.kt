package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger

/**
 * When clickEvent is null, tapping either button only dismisses the dialog.
 */
class ClickDialog(context: Context, val clickEvent:((View)->Unit)?) : Dialog(context) {

  init {
      window?.apply {

          // This runs in init, so the feature is requested before onCreate calls setContentView.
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
        setContentView(R.layout.dialog_account)
        findViewById<View>(R.id.btn_logout).clickWithTrigger {
            // The tapped view is passed on so the caller can tell logout from logoff by its id.
            // The dialog closes either way.
            clickEvent?.invoke(this)
            dismiss()
        }

        findViewById<View>(R.id.btn_logoff).clickWithTrigger {
            clickEvent?.invoke(this)
            dismiss()
        }
    }

}
