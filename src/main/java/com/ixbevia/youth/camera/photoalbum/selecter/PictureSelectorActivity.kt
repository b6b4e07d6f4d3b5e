/*
 * Hosts a photo picker that shows three PictureSelectFragment pages in a ViewPager tied to a tab
 * strip, and also lets the user take a new photo instead. initView reads four extras (effect type,
 * anime style, age and tab type) into fields and falls back to defaults when they are absent. When
 * the take-photo button is pressed, the code asks for camera and storage permissions and then
 * passes those fields unchanged to TakeCameraActivity. The camera is launched through a headless
 * GhostFragment, and that fragment is removed again once its result callback runs.
 */
package com.ixbevia.youth.camera.photoalbum.selecter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.ViewPagerAdapter
import com.ixbevia.youth.camera.binding.PictureSelectorBinding
import com.ixbevia.youth.camera.dialog.PermissionTipDialog
import com.ixbevia.youth.camera.photoalbum.api.PhotoActivityForResult
import com.ixbevia.youth.camera.photoalbum.camerax.TakeCameraActivity
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils

@Route(path = "/main/PictureSelectorActivity")
class PictureSelectorActivity : BaseBindingActivity<PictureSelectorBinding>() {

    /**
     * Index-aligned with the tabs list built in initView. It is cleared before being filled, so
     * running initView again does not add duplicate pages.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Defaults here match those used in initView, so the camera receives the same values whether
     * or not the extras were sent.
     */
    private var effectType: Int = -1
    private var animeStyleType: String? = null
    private var changeAge: Int = 30
    private var tabType: Int = 0


    /**
     * 请求打开摄像头权限
     */
    private fun requestCameraPermissions() {
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // onGranted can be called when only some permissions were granted. The camera
                    // opens only when all three are granted; otherwise nothing happens on this
                    // path.
                    if (allGranted) {
                        AdEventReporter.reportPageJump("TakeCameraActivity")
                        val cameraIntent = Intent(this@PictureSelectorActivity, TakeCameraActivity::class.java)
                        cameraIntent.putExtra("EFFECT_TYPE", effectType)
                        cameraIntent.putExtra("humanAnimeStyleType", animeStyleType)
                        cameraIntent.putExtra("changeAge", changeAge)
                        cameraIntent.putExtra("TabType", tabType)
                        // GhostFragment delivers the camera result back to the lambda below
                        // without this activity overriding onActivityResult.
                        val ghostFragment = PhotoActivityForResult.GhostFragment()
                        // A photo is handed back with RESULT_OK and closes this screen too; backing
                        // out of the camera (no path) leaves the album open. The mode extra tells the
                        // caller the image came from the camera.
                        ghostFragment.launch(909, cameraIntent) { resultCode, data ->
                            val imgPath = data?.getStringExtra("com.ixbevia.magic.camera.CameraPath")
                            // On both paths the ghost fragment is removed, so it does not stay
                            // attached to supportFragmentManager after its single use.
                            if (imgPath.isNullOrEmpty()) {
                                supportFragmentManager.beginTransaction().remove(ghostFragment).commit()
                                return@launch
                            }

                            val intent = Intent()
                            intent.putExtra("extra_result_mode", "extra_result_mode_camera")
                            intent.putExtra("com.ixbevia.magic.camera.OutputPath", imgPath)

                            setResult(Activity.RESULT_OK, intent)
                            finish()

                            supportFragmentManager
                                .beginTransaction()
                                .remove(ghostFragment)
                                .commit()

                        }
                        // The result callback is registered by launch before the fragment is
                        // added, using its class name as the tag.
                        supportFragmentManager
                            .beginTransaction()
                            .add(ghostFragment, PhotoActivityForResult.GhostFragment::class.java.simpleName)
                            .commit()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // The trailing lambda shows a failure toast. When it runs depends on
                    // PermissionTipDialog, as do the true and 1000 arguments.
                    val permissionTipDialog = PermissionTipDialog(
                        this@PictureSelectorActivity,
                        true,
                        1000,
                        permissions
                    ) { ToastUtils.show("获取权限失败") }
                    permissionTipDialog.show()
                }
            })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by all instances and is overwritten every
         * time initView runs.
         */
        private var startTime: Long =  System.currentTimeMillis()
    }

    override fun initView(savedInstanceState: Bundle?) {
        effectType = intent.getIntExtra("EFFECT_TYPE", -1)
        animeStyleType = intent.getStringExtra("humanAnimeStyleType")
        changeAge = intent.getIntExtra("changeAge", 30)
        tabType = intent.getIntExtra("TabType", 0)

        startTime =  System.currentTimeMillis()
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()

        // The order must match the fragments list: position n of the pager takes its title from
        // entry n.
        val tabs = ArrayList<String>().apply {
            add("全部照片")
            add("相机相册")
            add("微信相册")
        }

        fragments.clear()
        fragments.add(PictureSelectFragment.newInstance(0))
        fragments.add(PictureSelectFragment.newInstance(1))
        fragments.add(PictureSelectFragment.newInstance(2))
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments, tabs)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })
        // Called after the adapter is set, so the tab strip can read the page titles from it.
        binding.tabLayout.setViewPager(binding.viewPager)

        binding.btnBlack.setOnClickListener(this::onBackClick)
        // Every press starts the permission flow again. If permission was already granted, the
        // camera opens straight away.
        binding.btnTakePic.clickWithTrigger { requestCameraPermissions() }

    }
}
