/*
 * Bottom-anchored sheet for choosing an effect's source image from either the album or the camera.
 * Both buttons configure a PhotoAlbumHelper with the effect type, animStyle and faceAge. When a
 * path comes back, they pack it with the effect type into a Bundle, open the effect loading route
 * and notify callback. animStyle and faceAge are read when a button is tapped and again when the
 * result lambda runs, so set them beforehand.
 */
package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.mvp.effect.EffectViewModel
import com.ixbevia.youth.camera.photoalbum.api.PhotoAlbumHelper
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger

class PhotoSelectDialog(
    context: AppCompatActivity,
    val effect: Int
) : Dialog(context) {
    /**
     * Kept as AppCompatActivity because PhotoAlbumHelper.create receives it.
     */
    val hostActivity: AppCompatActivity = context
    /**
     * Set to 30 in init; it reaches the route bundle only for the age-change effect.
     */
    var faceAge:Int
    /**
     * Stays null unless set; it is added to the bundle only for the anime effect.
     */
    var animStyle:String? = null
    var callback: SelectionCallback? = null
    interface SelectionCallback {
        fun onSelected()
    }
    init {
        window?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.DialogAnim
                gravity = Gravity.BOTTOM
            }
            setBackgroundDrawableResource(R.color.transparent)
        }
        faceAge = 30
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_take_pic_select)
        val takePicAlbum = findViewById<TextView>(R.id.takePicAlbum)
        val takePic = findViewById<TextView>(R.id.takePic)
        val btnCancel = findViewById<TextView>(R.id.btnCancel)
        takePicAlbum.clickWithTrigger {
            PhotoAlbumHelper
                .create(hostActivity)
                .setEffectType(effect)
                .setAnimeStyle(this@PhotoSelectDialog.animStyle)
                .setChangeAge(this@PhotoSelectDialog.faceAge)
                .selectPhoto { imagePath ->
                    if(imagePath.isNullOrEmpty()) {
                        // A null or empty album result opens no route and does not call callback.
                        return@selectPhoto
                    }
                    val bundle = Bundle().apply {
                        putString("IMAGE_PATH", imagePath)
                        putInt("EFFECT_TYPE", effect)
                        // Each extra is added only for its own effect type. For example,
                        // TYPE_AGE_CHANGE yields IMAGE_PATH, EFFECT_TYPE and FACE_AGE_CHANGE_AGE,
                        // which is 30 unless faceAge was changed.
                        if(EffectViewModel.TYPE_ANIME == effect ) putString("HUMAN_ANIM_STYLE_TYPE",animStyle)
                        if(EffectViewModel.TYPE_AGE_CHANGE == effect ) putInt("FACE_AGE_CHANGE_AGE",faceAge)
                    }
                    UrlRouter.openRoute("/main/EffectLoadingActivity", bundle)
                    callback?.onSelected()
                }
            // Called right after selectPhoto is invoked. The result lambda uses only the dialog's
            // fields and callback, not its views.
            dismiss()
        }
        takePic.clickWithTrigger {
            PhotoAlbumHelper
                .create(hostActivity)
                .setEffectType(effect)
                .setAnimeStyle(this@PhotoSelectDialog.animStyle)
                .setChangeAge(this@PhotoSelectDialog.faceAge)
                .launchCamera { imagePath ->
                    val bundle = Bundle().apply {
                        putString("IMAGE_PATH", imagePath)
                        putInt("EFFECT_TYPE", effect)
                        if(EffectViewModel.TYPE_ANIME == effect ) putString("HUMAN_ANIM_STYLE_TYPE",animStyle)
                        if(EffectViewModel.TYPE_AGE_CHANGE == effect ) putInt("FACE_AGE_CHANGE_AGE",faceAge)
                    }
                    UrlRouter.openRoute("/main/EffectLoadingActivity", bundle)
                    callback?.onSelected()
                }
            dismiss()
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
    }



}
