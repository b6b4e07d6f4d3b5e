/*
 * Shows a live camera preview, captures a still photo and returns the path reported by MediaSaver
 * to the caller, or passes a photo picked from the album on to the effect loading screen. initView
 * reads the effect options from the launching intent, makes sure camera permission is held and
 * wires the buttons. bindCamera attaches Preview and ImageCapture use cases to the activity
 * lifecycle with the current cameraSelector and stores the capture use case in imageCapture.
 * takePhoto needs that field to be set first; it writes a JPEG into a sandbox file, copies it
 * through MediaSaver and finishes with RESULT_OK. onDestroy deletes the sandbox file.
 */
package com.ixbevia.youth.camera.photoalbum.camerax

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.youth.camera.binding.ActivityTakeCameraBinding
import com.ixbevia.youth.camera.localmedia.MediaSaver
import com.ixbevia.youth.camera.mvp.effect.EffectViewModel
import com.ixbevia.youth.camera.photoalbum.api.PhotoAlbumHelper
import com.ixbevia.youth.camera.util.StorageDirs
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import androidx.core.net.toFile
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Registered with ARouter under this path, so other screens open it through that string; the
 * extras it reads are taken in initView.
 */
@Route(path = "/main/TakeCameraActivity")
class TakeCameraActivity : BaseBindingActivity<ActivityTakeCameraBinding>() {

    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set by bindCamera on every rebind and stays null until the first provider callback runs;
     * while it is null, takePhoto returns without capturing.
     */
    private var imageCapture: ImageCapture? = null
    private var humanAnimeStyleType: String? = null
    private var tabType: Int = 0
    private var resultFile: File? = null
    private var tempFile: File? = null
    /**
     * Compared against the two DEFAULT_ constants both by the flip handler and by takePhoto, where
     * the front value turns on horizontal mirroring of the saved image.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA // 默认前置

    /**选择的效果类型*/
    private var effectType:Int = -1

    /**change age*/
    private var changeAge:Int = 30

    private var cameraFacing: Int = 1 // 0:前置 1:后置   默认后置


    override fun initView(savedInstanceState: Bundle?) {

        // -1, 30 and 0 are the fallbacks when a key is missing; all four values are handed to
        // PhotoAlbumHelper when the album button is used.
        effectType = intent.getIntExtra("EFFECT_TYPE",-1)
        humanAnimeStyleType = intent.getStringExtra("humanAnimeStyleType")
        changeAge = intent.getIntExtra("changeAge",30)
        tabType = intent.getIntExtra("TabType",0)

        //先设置沉浸式状态栏
        com.gyf.immersionbar.ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()

        //先动态申请一下权限
        if (hasPermissions()){
            // Every permission checked by hasPermissions is already held, so the preview can start
            // straight away.
            bindCamera()
        } else {
            // This request asks for more than REQUIRED_PERMISSIONS: READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE are requested on every API level, while the check above needs
            // WRITE only up to Android P.
            XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // Binds only when every requested permission is granted; after a partial
                        // grant nothing is bound and imageCapture stays null, so takePhoto returns
                        // without capturing.
                        if (all){
                            bindCamera()
                        }
                    }

                    // Both branches close the screen; when never is true the settings page for
                    // these permissions is opened first so the user can grant them by hand.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予相机权限")
                            XXPermissions.startPermissionActivity(this@TakeCameraActivity, permissions)
                        } else {
                            ToastUtils.show("获取权限失败")
                        }
                        finish()
                    }
                })
        }

        // Created after the permission branch, so it exists by the time onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor()

        //选择了效果类型时显示人脸布局，否则隐藏
        binding.faceView.visibility =
            if (effectType != EffectViewModel.TYPE_OLD_READ_FIX) View.VISIBLE else View.GONE

        //选择了效果类型时显示拍照提示，否则隐藏
        binding.takePicTip.visibility =
            if (effectType != EffectViewModel.TYPE_OLD_READ_FIX) View.VISIBLE else View.GONE

        binding.btnBlack.setOnClickListener {
            finish()
        }

        binding.btnPicAlbum.clickWithTrigger {
            PhotoAlbumHelper.create(this@TakeCameraActivity)
                .setEffectType(effectType)
                .setAnimeStyle(humanAnimeStyleType)
                .setChangeAge(changeAge)
                .setTabType(tabType)
                .selectPhoto { selectPath ->
                    if (selectPath.isNullOrEmpty()) {
                        // A cancelled or empty selection just returns and leaves this screen open.
                        return@selectPhoto
                    }
                    // The bundle always carries the image path, the effect type and the tab. The
                    // style string is added only for TYPE_ANIME and the age only for
                    // TYPE_AGE_CHANGE, so both keys are absent for other effects. This branch
                    // opens the loading screen without finishing this activity or setting a
                    // result.
                    val data = Bundle()
                    data.putString("IMAGE_PATH", selectPath)
                    data.putInt("EFFECT_TYPE", effectType)

                    //人体动漫效果
                    if (EffectViewModel.TYPE_ANIME == effectType) {
                        data.putString("HUMAN_ANIM_STYLE_TYPE", humanAnimeStyleType)
                    }
                    //形象变老或变年轻效果
                    if (EffectViewModel.TYPE_AGE_CHANGE == effectType) {
                        data.putInt("FACE_AGE_CHANGE_AGE", changeAge)
                    }
                    data.putInt("TabType", tabType)

                    //跳转到特效加载页面
                    UrlRouter.openRoute("/main/EffectLoadingActivity", data)
                }
        }

        binding.btnReverse.clickWithTrigger {
            // Only the two default selectors are toggled; any other value is kept as it is. The
            // change takes effect through bindCamera, which unbinds everything first and replaces
            // imageCapture.
            cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                CameraSelector.DEFAULT_BACK_CAMERA
            } else if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                cameraSelector
            }
            bindCamera()
        }

        binding.takePic.clickWithTrigger {
            // Storage permissions are requested on every shutter press, and the animation and the
            // capture run only once all of them are granted.
            XXPermissions.with(this@TakeCameraActivity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all){
                            //播放拍照缩放动画
                            animateShutterButton()
                            takePhoto()
                        }
                    }

                    // Unlike the denial handler of the startup request, this one keeps the
                    // activity open, so the user can still pick from the album or try again.
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予读写文件权限")
                            XXPermissions.startPermissionActivity(this@TakeCameraActivity, permissions)
                        } else {
                            ToastUtils.show("获取读写文件失败")
                        }
                    }
                })
        }
    }

    /**
     * True only when every entry in REQUIRED_PERMISSIONS is granted; from Android Q onward that
     * list holds CAMERA alone.
     */
    private fun hasPermissions(): Boolean =
        REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                baseContext,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Scales takePicAnim down to 90 percent and back at constant speed over 500 ms, reaching 0.9
     * at 250 ms; it runs alongside the capture and does not wait for it.
     */
    private fun animateShutterButton() {
        val scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f)
        val scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f)
        ObjectAnimator.ofPropertyValuesHolder(binding.takePicAnim, scaleXPropertyHolder, scaleYPropertyHolder).apply {
            duration = 500
            interpolator = LinearInterpolator()
        }.start()
    }

    /**绑定相机到预览视图*/
    private fun bindCamera(){
        // The provider arrives asynchronously; the listener runs on the main thread, where CameraX
        // expects bindToLifecycle to be called.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
            val preview = Preview.Builder()
                .build()
            preview.setSurfaceProvider(binding.cameraPreviewView.surfaceProvider)
            // A new ImageCapture is built on every bind and stored before binding, so takePhoto
            // always uses the one from the latest bindCamera call.
            val capture = ImageCapture.Builder().build()
            imageCapture = capture
            try {
                // Unbinding first clears the use cases of an earlier bind, such as the other
                // camera after a flip. If binding fails, for example on a device without the
                // chosen camera, the error is only logged and no preview appears.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, capture)
            } catch (e: Exception) {
                Log.e(TAG, "Use case binding failed", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    @SuppressLint("RestrictedApi")
    private fun takePhoto(){
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // Create time-stamped output file to hold the image
        val name =
            "IMG_" + SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(System.currentTimeMillis()) + ".jpg"
        // The name is IMG_ plus a 17-digit timestamp down to milliseconds plus .jpg, and it is
        // reused as the name given to MediaSaver. tempFile holds only the latest capture, and
        // onDestroy deletes just that one.
        tempFile = File(StorageDirs.getSandboxDir(".image"), name)
        // Mirroring is turned on only for DEFAULT_FRONT_CAMERA; with the back camera the image is
        // saved as captured.
        val metadata = ImageCapture.Metadata().run {
            // Mirror image when using the front camera
            setReversedHorizontal(cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
            this
        }
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(tempFile!!)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), object :
            ImageCapture.OnImageSavedCallback {
            // Runs on the main executor passed to takePicture; the failure is logged and shown as
            // a toast, and the screen stays open for another try.
            override fun onError(exc: ImageCaptureException) {
                Log.i(TAG, "Photo capture failed: ${exc.message}", exc)
                ToastUtils.show("拍照失败")
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // savedUri can be null for file-based output, so the Uri of tempFile is used
                // instead; toFile turns it back into the absolute path handed to MediaSaver.
                val savedUri = output.savedUri?:Uri.fromFile(tempFile)
                val outputPath = savedUri.toFile().absolutePath
                Log.i(TAG, "拍照成功 uri=$savedUri")
                // runCatching covers only exceptions thrown while saveToGallery is being called,
                // not anything raised later inside its callback.
                kotlin.runCatching {
                    // The callback returns RESULT_OK with the reported path under
                    // com.ixbevia.magic.camera.CameraPath together with the mode extra, then
                    // closes the screen.
                    MediaSaver.saveToGallery(outputPath,name,callback = { path->
                        ToastUtils.show("拍照成功")
                        resultFile = File(path)
                        Log.i(TAG,"复制成功 path = $path")
                        val intent = Intent()
                        intent.putExtra("extra_result_mode", "extra_result_mode_selection")
                        intent.putExtra("com.ixbevia.magic.camera.CameraPath", path)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    })
                }.onFailure {
                    // Finishing here without setResult leaves the caller with the default
                    // cancelled result.
                    it.printStackTrace()
                    ToastUtils.show("拍照出错了")
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes only the sandbox capture and leaves the copy at the path reported by MediaSaver
        // for the caller; if no photo was taken, nothing is deleted.
        tempFile?.apply {
            if (exists()){
                val res = this.delete()
                Log.i(TAG,"临时拍照文件删除 = $res")
            }
        }
        cameraExecutor.shutdown()
    }

    companion object {
        private const val TAG = "TakeCameraActivity"

        /**
         * CAMERA on every API level, plus WRITE_EXTERNAL_STORAGE up to Android P (API 28).
         * hasPermissions checks this list, not the wider set asked for at runtime.
         */
        private val REQUIRED_PERMISSIONS =
            mutableListOf(
                Manifest.permission.CAMERA
            ).apply {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }.toTypedArray()
    }
}
