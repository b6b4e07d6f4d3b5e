/*
 * Full-screen, non-cancelable notice shown when camera or album access is missing. isCamera picks
 * the title and body text, and effType picks the page title and screen class attached to analytics
 * events. The two buttons either hand control back through callback or open the permission
 * settings page for the given permissions via XXPermissions. A view event is reported once from
 * pkgName() during onCreate.
 */
package com.ixbevia.youth.camera.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.ixbevia.magic.camera.R
import com.hjq.permissions.XXPermissions
import com.ixbevia.youth.camera.analytics.AdEventReporter

/**
 * 相机、相册权限提示弹窗
 */
class PermissionTipDialog(
    private val act: Activity,
    private val isCamera: Boolean,
    private val effType: Int,
    private val permissions: List<String>,
    private val callback: () -> Unit
) : Dialog(act, R.style.dialog_privacy) {

    init {
        window?.apply {
            val params = attributes
            params.gravity = Gravity.CENTER
            attributes = params
            decorView.setPadding(0, 0, 0, 0)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permissions_tip)
        // Both are off, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 设置弹窗内容
        val titleView = findViewById<TextView>(com.bun.miitmdid.R.id.title)
        titleView?.text = if (isCamera) "无法访问相机" else "无法访问相册"
        val contentView = findViewById<TextView>(com.bun.miitmdid.R.id.content)
        contentView?.text = if (isCamera) {
            "很抱歉，您需要授权相机权限才能使用\n此功能。请您点击下方的按钮前往设置，并将相机权限开启。"
        } else {
            "很抱歉，您需要授权读/写权限才能使用\n此功能。请您点击下方的按钮前往设置，并将读/写权限开启。"
        }
        // Computed once; it also reports the PopupView event as a side effect.
        val pair = pkgName()
        val cancelBtn = findViewById<TextView>(R.id.btnCancel)
        val settingBtn = findViewById<TextView>(R.id.btnSet)

        cancelBtn.setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to pair.first,
                "\$screen_name" to pair.second,
                "popup_title" to "权限未允许弹窗",
                "click_type" to "secondary"
            )
            // 关闭弹窗，交给调用方处理未授权
            dismiss()
            // The callback runs only on this path; the settings button dismisses without calling
            // it.
            callback()
        }

        settingBtn.setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to pair.first,
                "\$screen_name" to pair.second,
                "popup_title" to "权限未允许弹窗",
                "click_type" to "main"
            )
            // Opens the settings page and dismisses; whether the permission was then granted is
            // not reported back to this dialog.
            XXPermissions.startPermissionActivity(act, permissions)
            dismiss()
        }
    }
    /**
     * Maps effType to a page title and a screen class name: 0 to 3 are the effect screens and 1000
     * is the album picker. Any other value leaves both as empty strings, which are then sent in
     * the events unchanged.
     */
    private fun pkgName(): Pair<String, String> {
        var page = ""
        var name = ""
        when(effType){
            0 -> {
                page = "照片修复"
                name = "com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity"
            }
            1 -> {
                page = "年龄变换"
                name = "com.ixbevia.youth.camera.mvp.effect.OldToYoungActivity"
            }
            2 -> {
                page = "照片转动画"
                name = "com.ixbevia.youth.camera.mvp.effect.PicChangeAnimActivity"
            }
            3 -> {
                page = "照片换背景"
                name = "com.ixbevia.youth.camera.mvp.effect.BodySegmentActivity"
            }
            1000 -> {
                page = "相册"
                name = "com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity"
            }
        }
        AdEventReporter.trackEvent(
            "PopupView",
            "\$title" to  page,
            "\$screen_name" to name,
            "popup_title" to "权限未允许弹窗"
        )
       return Pair(page,name)
    }


}
