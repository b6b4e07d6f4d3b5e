package com.ixbevia.youth.camera

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.BackendRule
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Opens the main screen as the splash does (route extras in the intent) and reads what it starts. */
object MainTestSupport {

    fun setUp(backend: BackendRule) = LoginTestSupport.start(backend)

    /** Starts MainActivity and waits until the tabs from the server are on the pager. */
    fun launch(backend: BackendRule, extras: Bundle? = null): ActivityController<MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extras?.let { intent.putExtras(it) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        backend.await { controller.get().binding.mainVpContainer.adapter != null }
        idle(0)
        return controller
    }

    /** Runs the main looper, with the clock moved on by millis. */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The next activity started, once the main looper has run. */
    fun next(): Intent? {
        idle(0)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Every activity started since the last call. */
    fun started(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    fun startedClasses(): List<String?> = started().map { it.component?.className }

    /** The bottom tab views, in order. */
    fun tabs(main: MainActivity): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v is CommonPagerTitleView) found.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(main.binding.tabLayout)
        return found
    }

    /** Logs a phone in and makes it a member of this level, as the server reports it. */
    fun loginAs(backend: BackendRule, phone: String, level: Int) {
        LoginTestSupport.login(backend, phone)
        backend.setMember(phone, level, "2099-12-31 00:00:00")
        var done = false
        UserManager.instanceLazy().fetchUserInfo(object : com.ixbevia.youth.camera.core.UserCallback {
            override fun onSucceed(userBean: com.ixbevia.youth.camera.bean.UserBean) { done = true }
            override fun onFail(e: Exception?) = throw AssertionError(e)
        })
        backend.await { done }
    }
}
