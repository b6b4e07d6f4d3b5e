package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.image.loadImage

class LoadingDialog(context: Context,private val text:String = "生成中...") : Dialog(context, R.style.dialog_privacy) {

  init {
      window?.apply {
          val p = attributes
          p.gravity = Gravity.CENTER
          attributes = p
      }
      // Back and outside touches cannot close this dialog, so the caller must always dismiss it.
      setCancelable(false)
      setCanceledOnTouchOutside(false)
  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_loading)
        val loadingView = findViewById<ImageView>(R.id.loadingView)
        val loadingText = findViewById<TextView>(R.id.loadingText)
        loadingText?.text=text
        // The shared ImageLoadCallback makes the loader treat this drawable as a bitmap.
        loadingView.loadImage(R.drawable.ic_dialog_loading,ImageLoadCallback)
    }

}
