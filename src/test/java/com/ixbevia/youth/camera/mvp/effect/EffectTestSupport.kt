package com.ixbevia.youth.camera.mvp.effect

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.dialog.PhotoSelectDialog
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.photoalbum.TestMediaStore
import com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The phone and server state the effect flows start from, and the steps a user takes through them. */
object EffectTestSupport {

    val app get() = RuntimeEnvironment.getApplication()

    /** The album photo: a person-coloured block in the middle of a plain background. */
    val BACKGROUND = Color.rgb(90, 110, 130)
    val PERSON = Color.rgb(200, 150, 100)

    /**
     * A logged-in user (a member of [level] when above 0) whose server sends these reward-ad limits, storage and
     * camera granted, one photo in the album, FileDownloader's service bound in this process, animations off.
     */
    fun start(backend: BackendRule, level: Int = 0, businessLimit: Int = 0, saveLimit: Int = 1): File {
        // Animations off, as in the phone's developer settings: the loading screen's endless scan line ends at once.
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale",
            ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        LoginTestSupport.start(backend)
        if (level > 0) MainTestSupport.loginAs(backend, "13800000001", level) else LoginTestSupport.login(backend, "13800000001")
        backend.put("channel", """{"channelAd":{"businessVideoSlot":"b1","saveImgVideoSlot":"s1","popupBannerSlot":"p1",
            "generatePageBannerSlot":"g1","resourceListFlowSlot":"f1","businessVideoLimit":$businessLimit,
            "saveImgVideoLimit":$saveLimit},"channelPriceList":[]}""")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        TestMediaStore.install()
        val photo = File(Environment.getExternalStorageDirectory(), "Camera/IMG_1.jpg").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(BACKGROUND) }
        bitmap.setPixels(IntArray(400 * 300) { PERSON }, 0, 400, 200, 150, 400, 300)
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // FileDownloader's download service runs in this process, one per test app (a new process each on a phone):
        // the connection to an earlier test's service is dropped, callbacks are posted one by one rather than on a
        // timer whose message a test's end may drop, and the snapshots a new service takes over go back to the app.
        val guard = ReflectionHelpers.getField<Any>(FileDownloadServiceProxy.getImpl(), "handler")
        ReflectionHelpers.getField<MutableList<*>>(guard, "bindContexts").clear()
        ReflectionHelpers.callInstanceMethod<Unit>(guard, "releaseConnect",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        FileDownloader.disableAvoidDropFrame()
        val service = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
        return photo
    }

    /** The main screen, once the channel config it asks for is stored. */
    fun main(backend: BackendRule): ActivityController<MainActivity> {
        val main = MainTestSupport.launch(backend)
        backend.await { backend.requests().any { it.contains("/app/channel/v1/config") } }
        MainTestSupport.idle(100)
        return main
    }

    /** Taps the home-feed card with this title and opens the screen its link routes to. */
    fun <T : Activity> openFromHome(backend: BackendRule, title: String, type: Class<T>): T {
        val main = main(backend).get()
        val list = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<RecyclerView>(R.id.recycleView)
        item(backend, list, title).performClick()
        return next(backend, type)
    }

    /** The row of this list that shows the text, once it is there. */
    fun item(backend: BackendRule, list: RecyclerView, text: String): View {
        var found: View? = null
        backend.await {
            found = rows(list).firstOrNull { shows(it, text) }
            found != null
        }
        return found!!
    }

    /** The rows of this list, laid out on a large screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 20000, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Waits as BackendRule.await does, with the clock moving on, so delayed callbacks (FileDownloader's) arrive. */
    fun waitFor(backend: BackendRule, condition: () -> Boolean) = backend.await { MainTestSupport.idle(10); condition() }

    /** Starts the next screen of this type the app asked for (others started meanwhile are passed over). */
    fun <T : Activity> next(backend: BackendRule, type: Class<T>): T {
        var intent: Intent? = null
        waitFor(backend) {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get().also { MainTestSupport.idle(0) }
    }

    /** Chooses the album in the open photo dialog and answers the album screen with this photo, as it returns a pick. */
    fun pickFromAlbum(host: FragmentActivity, photo: File) {
        (ShadowDialog.getLatestDialog() as PhotoSelectDialog).findViewById<View>(R.id.takePicAlbum).performClick()
        answerAlbum(host, photo)
    }

    fun answerAlbum(host: FragmentActivity, photo: File) {
        MainTestSupport.idle(0)
        val request = generateSequence { shadowOf(host).nextStartedActivityForResult }
            .last { it.intent.component?.className == PictureSelectorActivity::class.java.name }
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("com.ixbevia.magic.camera.OutputPath", photo.absolutePath))
        MainTestSupport.idle(0)
    }

    /** The request the server got last on this effect path, with its body. */
    fun upload(backend: BackendRule, effect: String): String =
        backend.requests().last { it.startsWith("POST") && it.contains("/app/camera/v1/$effect") }

    /** The newest picture saved to the gallery's Camera folder. */
    fun saved(): File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        .listFiles()!!.filter { it.name.startsWith("IMG_") }.maxBy { it.name }
}
