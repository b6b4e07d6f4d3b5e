/*
 * A hidden test screen is reached by quick repeated taps. tapCheck counts taps that come within
 * 200 ms of each other, and once the count reaches maxTime it either opens the screen directly (in
 * debug mode, or after a correct password was stored) or asks for a password first. The screen
 * lets a tester switch the host prefix, toggle two persisted boolean flags, open two web test
 * pages and read the version, manufacturer and channel. Switching the host wipes cookies, web
 * storage, the HTTP cache and all KeyValueProxy data, keeps only the privacy dialog version, and
 * marks privacy as agreed.
 */
package com.ixbevia.youth.camera.feature.test

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.lib.common.ui.state.backVisible
import com.ixbevia.lib.common.ui.state.expandStatusBar
import com.ixbevia.lib.common.ui.state.onMultiClickListener
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.binding.FunTestBinding
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.http.HttpCacheManager
import com.ixbevia.youth.camera.util.ChannelUtils
import com.ixbevia.youth.camera.util.CookieUtils
import com.ixbevia.youth.camera.util.PrivacyUtils
import com.ixbevia.youth.camera.util.TimeSync
import com.ixbevia.youth.camera.util.UrlRouter
import com.dylanc.loadingstateview.NavBtnType
import com.gyf.immersionbar.ImmersionBar

import java.util.Locale

class FunTestActivity : BaseLoadBindingActivity<FunTestBinding>() {

    companion object {
        /**
         * Tap state lives in the companion object, so it is shared by every caller for the life of
         * the process rather than kept per screen.
         */
        private var lastClickTime: Long = 0
        private var clickCount = 0

        // Counts taps that follow each other within 200 ms; after maxTime of them the test page is offered.
        fun tapCheck(context: Context, maxTime: Int) {
            val currentTime = System.currentTimeMillis()
            // Example with maxTime 5: taps at 0, 150, 300, 450 and 600 ms give counts 1 to 5 and
            // open the dialog on the fifth; a gap of 250 ms resets the count to 1.
            if (currentTime - lastClickTime <= 200) {
                clickCount++
            } else {
                clickCount = 1
            }
            lastClickTime = currentTime

            // The count is not reset here, so each further quick tap beyond maxTime calls
            // showPasswordDialog again.
            if (clickCount >= maxTime) {
                showPasswordDialog(context)
            }
        }

        private fun showPasswordDialog(context: Context) {
            // The password step is skipped in debug mode, or once verifyPassword has stored
            // test_open_key after a correct entry.
            if (!AppUtils.isDebugMode() && !KeyValueProxy.getInstance().getBoolean("test_open_key")) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("提示")
                val editText = EditText(context)
                editText.textSize = 16F
                builder.setView(editText)
                // The dialog cannot be cancelled, so the positive button is the only way out, and
                // verifyPassword always dismisses it.
                builder.setCancelable(false)
                builder.setPositiveButton("确定") { dialog, which ->
                    verifyPassword(editText, context, dialog, which)
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                context.startActivity(Intent(context, FunTestActivity::class.java))
            }
        }

        private fun verifyPassword(editText: EditText, context: Context, dialog: android.content.DialogInterface, which: Int) {
            // The input is trimmed of blanks and control characters and lower-cased before
            // hashing, so letter case and surrounding spaces do not affect the match.
            val inputPassword = editText.text.toString().trim { it <= ' ' }.lowercase(Locale.getDefault())
            // Only the SHA-256 of the password is kept in the app, compared in lower-case hex.
            if (TextUtils.equals(HashUtils.sha256(inputPassword), "968df61f17b2b1731247140f06591a8c21f7a53b7df222dde3bf70db56f14242")) {
                context.startActivity(Intent(context, FunTestActivity::class.java))
                // Storing this flag makes later tap sequences open the screen without asking.
                KeyValueProxy.getInstance().putBoolean("test_open_key", true)
            }
            // A wrong password only closes the dialog; nothing is shown to the user.
            dialog.dismiss()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Toolbar setup
        setToolbar(null, NavBtnType.ICON) {
            backVisible = true
            title = "Test"
            expandStatusBar = true
            onMultiClickListener = object : TitleBar.OnMultiClickListener {
                override fun onLeftClick() {
                    finish()
                }

                override fun onCloseClick() {
                    finish()
                }

                override fun onRightClick() {}

                override fun onTitleLongClick() {}
            }
        }

        // Status bar setup
        ImmersionBar.with(this).statusBarDarkFont(true).transparentBar().init()

        // Network domain settings
        binding.tvSwitchNetHost.setText(HostPrefixManager.getHostPrefix())
        binding.vgSwitchNetHost.setOnClickListener { showChangeDomainDialog(it, this) }

        // Debug switch
        binding.stDebug.isChecked = KeyValueProxy.getInstance().getBoolean("debug_switch_key")
        // Both switches write straight to KeyValueProxy on every change; the stored value only
        // sets the initial checked state when this screen opens.
        binding.stDebug.setOnCheckedChangeListener { buttonView, isChecked -> onDebugSwitchChanged(buttonView, isChecked) }

        // Ad switch
        binding.adSwitch.isChecked = KeyValueProxy.getInstance().getBoolean("DEBUG_AD_SWITCH_KEY")
        binding.adSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onAdSwitchChanged(buttonView, isChecked) }

        // Test page entries
        binding.vgPluginTest.setOnClickListener { openTestPage(it) }
        binding.relPluginTest.setOnClickListener { openPluginPage(it) }

        // Basic info
        binding.tvVersionName.setText(AppUtils.getVersionName())
        binding.tvManufacturer.setText(Build.MANUFACTURER)
        binding.tvChannel.setText(ChannelUtils.getChannel())
    }

    private fun showChangeDomainDialog(anchor: View, activity: Activity) {
        val mChangeDomainDialog = ChangeDomainDialog(activity, R.style.Dialog)
        mChangeDomainDialog.setOnResultListener { onDomainChanged(activity, it) }
        mChangeDomainDialog.show()
    }

    private fun onDomainChanged(activity: Activity, result: String) {
        // The comparison is against the label text, so picking the prefix already shown leaves all
        // stored data untouched.
        if (TextUtils.equals(binding.tvSwitchNetHost.text, result)) {
            return // 已经是该前缀，不处理。
        }
        CookieUtils.clearCookies()
        // The privacy version is read before the clear below removes every KeyValueProxy entry,
        // and it is written back afterwards, so the privacy dialog state survives the host switch.
        val privacyVersion = KeyValueProxy.getInstance().getString("privacy_dialog_version", "")
        HttpCacheManager.getMmkv().clear()
        KeyValueProxy.getInstance().clear()
        HostPrefixManager.setHostPrefix(result)
        // The label is refreshed from HostPrefixManager after setting, so it shows what the
        // manager reports rather than the raw dialog result.
        binding.tvSwitchNetHost.setText(HostPrefixManager.getHostPrefix())
        KeyValueProxy.getInstance().putString("privacy_dialog_version", privacyVersion!!)
        // Cookies are cleared a second time after the new prefix is set, together with web
        // storage.
        CookieUtils.clearCookies()
        CookieUtils.clearWebStorage()
        PrivacyUtils.setPrivacyAgreed(true)
    }

    private fun onDebugSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        KeyValueProxy.getInstance().putBoolean("debug_switch_key", isChecked)
    }

    private fun onAdSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        KeyValueProxy.getInstance().putBoolean("DEBUG_AD_SWITCH_KEY", isChecked)
    }

    private fun openTestPage(view: View) {
        // The type query value is TimeSync's current time, so each open requests a different URL.
        UrlRouter.openUrl("http://h5-promo.acme-lens.example/box/public/test-page.html?type=${TimeSync.getInstance().currentTime}")
    }

    private fun openPluginPage(view: View) {
        UrlRouter.openUrl("https://plugins-cdn.example/yunying/html/plugins/index.html")
    }
}
