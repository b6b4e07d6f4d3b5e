/*
 * Launches the launcher activity, reports what it shows, and taps the privacy dialog's agree
 * button if a dialog is up. It then follows every activity the app starts until none comes. Each
 * round polls Robolectric's started-activity queue. Between polls it sleeps real time, so
 * background answers from the server can arrive, and it moves the main looper's clock on. Each
 * started intent is built into a real activity and reported. report runs the looper first, then
 * prints the visible texts of the window, of the latest dialog if it is showing, and of the latest
 * toast.
 */
package com.ixbevia.youth.camera

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`; not part of the suite): starts the app as a phone
 * would, with the backend stand-in running, agrees to the privacy terms and follows each screen the app opens,
 * printing what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        var screen: Activity = AppServices.launch(app).get()
        report(screen)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_privacy_ok)?.performClick()
        while (true) {
            var next = shadowOf(app).nextStartedActivity
            // Up to 30 rounds of 100 ms real sleep plus 500 ms of looper time: about 3 s real and
            // 15 s simulated per screen before giving up.
            for (wait in 1..30) {
                if (next != null) break
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                next = shadowOf(app).nextStartedActivity
            }
            // The loop ends when no start came within those rounds, or when the intent names no
            // component.
            val type = next?.component?.className ?: break
            // The activity is built from the started intent, so its extras reach it. Earlier
            // screens are not torn down.
            screen = Robolectric.buildActivity(Class.forName(type) as Class<Activity>, next).setup().get()
            report(screen)
        }
    }

    private fun report(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== screen: ${activity.javaClass.name}")
        println("   texts: ${texts(activity.window.decorView)}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("   dialog ${it.javaClass.simpleName}: ${texts(it.window!!.decorView)}")
        }
        // This is the latest toast of the whole run, not necessarily one from this screen.
        ShadowToast.getLatestToast()?.let { println("   toast: ${ShadowToast.getTextOfLatestToast()}") }
    }

    /**
     * Depth first; a hidden view hides its whole subtree, and blank texts are dropped. Any
     * TextView subclass counts, such as buttons and edit fields.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
