/*
 * Builds the main screen's tab pager. Swiping is disabled so only code switches tabs, and every
 * tab stays alive off-screen. Each known tab id maps to a fixed fragment, and any other id opens a
 * browser fragment through the router.
 */
package com.ixbevia.youth.camera.core

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixbevia.lib_router.Router
import com.ixbevia.youth.camera.bean.MainTabBean
import com.ixbevia.youth.camera.mvp.main.IndexFragment
import com.ixbevia.youth.camera.mvp.main.MeFragment
import com.ixbevia.youth.camera.mvp.main.PortfolioFragment
import com.ixbevia.youth.camera.util.QueryUtils
import java.net.URLDecoder

object MainTabPager {
    /**
     * 设置主Tab页面
     */
    fun setupPager(
        fragmentActivity: FragmentActivity,
        viewPager2: ViewPager2,
        tabData: List<MainTabBean>
    ) {
        // 禁用滚动切换
        viewPager2.setUserInputEnabled(false)
        // 设置预加载个数
        viewPager2.setOffscreenPageLimit(tabData.size)

        val adapter = MainTabAdapter(fragmentActivity, tabData)
        viewPager2.setAdapter(adapter)
    }

    private class MainTabAdapter(
        fragmentActivity: FragmentActivity,
        private val tabData: List<MainTabBean>
    ) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return tabData.size
        }

        /**
         * FragmentStateAdapter calls this once per position, so the order of tabData defines the
         * tab order.
         */
        override fun createFragment(position: Int): Fragment {
            val tabBean = tabData[position]
            when (tabBean.tabId) {
                "index" -> return IndexFragment()
                "facetrans" -> return PortfolioFragment()
                "mine" -> return MeFragment()
                else -> {
                    val bundle = Bundle()
                    // For an unknown tab, the "h5" query parameter is URL-decoded and loaded (a
                    // percent-encoded %2F becomes /); without that parameter, the tab's whole url
                    // is loaded unchanged.
                    val url = QueryUtils.getParam(tabBean.url, "h5")
                    if (url!=null && !TextUtils.isEmpty(url)) {
                        val decodeUrl = URLDecoder.decode(url, "UTF-8")
                        bundle.putString("browser_url", decodeUrl)
                    } else {
                        bundle.putString("browser_url", tabBean.url)
                    }
                    // The bundle reaches the routed fragment under the key browser_url.
                    return Router.buildPostcard("/web/BrowserFragment").with(bundle).navigation() as Fragment
                }
            }
        }
    }
}
