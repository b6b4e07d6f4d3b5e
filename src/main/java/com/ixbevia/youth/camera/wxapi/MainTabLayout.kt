/*
 * A tab bar built on MagicIndicator, filled from TabData and kept in step with a ViewPager2. bind
 * must run first: it stores the tabs, config and pager, then builds the navigator, and every later
 * method reads those lateinit fields. Each tab shows an icon, a title and an optional badge, and
 * selection swaps the colours and icons. Pager events are forwarded so the bar follows swipes. A
 * tap goes to onTabSelected, which opens the tab's url through UrlRouter instead of moving the
 * pager itself, and currentIndex records which tab the bar treats as current.
 */
package com.ixbevia.youth.camera.wxapi

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixbevia.lib.common.image.ImageLoader
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.MainTabBean
import com.ixbevia.youth.camera.bean.TabConfig
import com.ixbevia.youth.camera.bean.TabData
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.feature.test.FunTestActivity
import com.ixbevia.youth.camera.util.UrlRouter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainTabLayout(context: Context?, attrs: AttributeSet?) : MagicIndicator(context, attrs) {
    private lateinit var mTabData: List<MainTabBean>
    private lateinit var mTabConfig: TabConfig
    private lateinit var mViewPager: ViewPager2
    /**
     * Starts at 0, so the first tab counts as current until setCurrentItem or a tap changes it.
     */
    private var currentIndex : Int = 0

    fun bind(tabData: TabData, viewPager: ViewPager2) {
        this.mTabData = tabData.tabs
        this.mTabConfig = tabData.tabConfig
        this.mViewPager = viewPager
        initNavigator()
    }

    private fun initNavigator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isReselectWhenLayout = false
        // Adjust mode makes the titles share the bar's width evenly.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabData.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return createTabView(index)
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // No indicator is drawn; selection is shown only through the title colour and icon
                // swap.
                return null
            }
        }
        setNavigator(commonNavigator)
        // Forwards pager events so the navigator's selection callbacks fire when the user swipes.
        this.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@MainTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@MainTabLayout.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                this@MainTabLayout.onPageScrollStateChanged(state)
            }
        })
    }

    private fun createTabView(index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val tabBean = mTabData[index]
        val customLayout: View = LayoutInflater.from(getContext())
                .inflate(R.layout.tab_layout_tabitem_main, null)
        // 4dp of vertical padding around each tab's content.
        customLayout.setPadding(0, ScreenUtils.dpToPx(4f), 0, ScreenUtils.dpToPx(4f))
        val titleText = customLayout.findViewById<TextView>(R.id.main_tv_name)
        titleText.text = tabBean.title
        val imgView = customLayout.findViewById<ImageView>(R.id.main_iv_logo)
        val layoutParams = imgView.layoutParams
        // Icon size comes from the config in dp, and all tabs share it.
        layoutParams.width = ScreenUtils.dpToPx(mTabConfig.width)
        layoutParams.height = ScreenUtils.dpToPx(mTabConfig.height)
        ImageLoader.display(context, tabBean.icon, imageView = imgView)
        val imgLabel = customLayout.findViewById<ImageView>(R.id.iv_label)
        // The badge is shown only for a non-empty badgeIcon. It is shifted right by one eighth of
        // the screen width, for example 135px on a 1080px screen. The cast requires a
        // RelativeLayout parent in the tab layout.
        if (!TextUtils.isEmpty(tabBean.badgeIcon)) {
            imgLabel.visibility = View.VISIBLE
            ImageLoader.display(context, tabBean.badgeIcon, imageView = imgLabel)

            val layoutParams1 = imgLabel.layoutParams
            (layoutParams1 as RelativeLayout.LayoutParams).leftMargin = (ScreenUtils.getScreenWidth(context) / 8)
        }else{
            imgLabel.visibility = View.GONE
        }


        commonPagerTitleView.setContentView(customLayout)
        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Called by the navigator on selection changes. It swaps to activeIcon and
            // activeTitleColor, and onDeselected swaps back to icon and titleColor.
            override fun onSelected(index: Int, totalCount: Int) {
                titleText.setTextColor(ScreenUtils.parseColor(mTabConfig.activeTitleColor))
                ImageLoader.display(context, tabBean.activeIcon, imageView = imgView)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(ScreenUtils.parseColor(mTabConfig.titleColor))
                ImageLoader.display(context, tabBean.icon, imageView = imgView)
            }

            // Nothing changes during a swipe; tabs switch only on select and deselect.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
        })
        commonPagerTitleView.setOnClickListener { onTabSelected(index) }
        return commonPagerTitleView
    }

    private fun onTabSelected(position: Int) {
        // Runs before the same-tab check, so repeated taps on tab 0 still reach tapCheck.
        if(position == 0){
            FunTestActivity.tapCheck(context,8)
        }
        // Tapping the current tab does nothing more, so its url is not reopened.
        if (position == currentIndex) return
        UrlRouter.openUrl(mTabData[position].url)
        val url: String = mTabData[position].url
        // The url is always opened first. currentIndex then moves only when isUrlLevelAllowed
        // returns false for it; otherwise it keeps the previous tab.
        if (LoginManager.isUrlLevelAllowed(url)) {
            return
        } else {
            currentIndex = position
        }

    }

    /**
     * Jumps without animation to the tab with this id. If no tab matches, nothing changes; if
     * several match, the last one wins, because the loop does not stop.
     */
    fun setCurrentItem(tabId: String) {
        mTabData.forEachIndexed { index, it ->
            if (it.tabId == tabId) {
                mViewPager.setCurrentItem(index,false)
                currentIndex = index
            }
        }
    }

    /**
     * Maps pager positions 0 to 2 to fixed query strings, and any other position gives "". Calling
     * it before bind throws on the lateinit pager, and the catch returns "" as well.
     */
    fun getCurrQueryId() : String{
        try {
            var id = ""
            when(mViewPager.currentItem){
                0 -> id = "tabId=index"
                1 -> id = "tabId=facetrans"
                2 -> id = "tabId=mine"
            }
            return id
        }catch (e : Exception){
            return ""
        }
    }
}
