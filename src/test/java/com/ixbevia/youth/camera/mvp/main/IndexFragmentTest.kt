/*
 * Tests the home feed of IndexFragment inside the main screen, using content that BackendRule
 * serves for the index positions. feed() finds the fragment tagged "f0", waits for its list to get
 * past the first row and settles the looper. tap() scrolls a row into view before clicking it. The
 * test checks the rows built from two served cards and how a tap on a card is gated: an invalid
 * card, then a card tapped while logged out, then the same card after LoginTestSupport.login.
 */
package com.ixbevia.youth.camera.mvp.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.mvp.main.bean.ItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IndexFragmentTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() = MainTestSupport.setUp(backend)

    private fun feed(): RecyclerView {
        val main = MainTestSupport.launch(backend).get()
        val list = (main.supportFragmentManager.findFragmentByTag("f0") as IndexFragment)
            .requireView().findViewById<RecyclerView>(R.id.recycleView)
        // More than one model means the served cards have arrived in addition to the first row.
        backend.await { (list.models?.size ?: 0) > 1 }
        MainTestSupport.idle(0)
        return list
    }

    private fun tap(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // is scrolled in and the looper idled first.
        list.scrollToPosition(position)
        MainTestSupport.idle(0)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        MainTestSupport.idle(0)
    }

    @Test fun feedShowsBannerAndCardsAndATapTakesTheCardsGate() {
        val link = "camera://app/main/MemberActivity?from=index"
        backend.put("positions/camera_index_list", """[
            {"contentObj":{"title":"老照片修复","img":"https://cdn.media.example/img/a.png","url":"$link","isValid":true}},
            {"contentObj":{"title":"敬请期待","img":"https://cdn.media.example/img/b.png","url":"$link","isValid":false}}]""")
        val list = feed()
        // Banner row, the two cards, and the trailing placeholder a non-VIP user gets.
        val models = list.models!!.map { it as ItemInfo }
        // Only the first row carries banners, two of them; the card rows and the trailing
        // placeholder carry none.
        assertEquals(listOf(2, 0, 0, 0), models.map { it.bannerList.size })
        assertEquals(listOf(null, "老照片修复", "敬请期待", "empty"), models.map { it.title })
        assertEquals(R.layout.item_banner, list.adapter!!.getItemViewType(0))
        // The icExpect marker stays hidden on the card whose isValid is true.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.icExpect).visibility)

        // Drains the starts recorded so far, so the next started() call sees only what the tap
        // starts.
        started()
        tap(list, 2)
        // The invalid card answers with a toast and starts no screen.
        assertEquals("功能即将开通,敬请期待", ShadowToast.getTextOfLatestToast())
        assertTrue(started().isEmpty())

        tap(list, 1)
        // While logged out, the valid card starts the login screen instead of its link.
        assertEquals(LoginActivity::class.java.name, started().single().component?.className)

        LoginTestSupport.login(backend, "13812345678")
        MainTestSupport.idle(0)
        started()
        tap(list, 1)
        // Once logged in, the same tap routes to the card's url, passed as url_route_origin.
        assertEquals(link, started().single().getStringExtra("url_route_origin"))
    }
}
