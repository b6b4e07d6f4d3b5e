/*
 * Shows the portfolio screen as a ViewPager with a tab strip. setupViewPager builds parallel lists
 * of titles and page fragments, currently one tab holding PortfolioTabFragment.newInstance(2), and
 * hands them to the adapter.
 */
package com.ixbevia.youth.camera.mvp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixbevia.youth.camera.base.BindingFragment
import com.ixbevia.youth.camera.base.ViewPagerAdapter
import com.ixbevia.youth.camera.binding.FragmentPortfolioBinding

class PortfolioFragment : BindingFragment<FragmentPortfolioBinding>() {
    /**
     * Kept as a field and cleared before each fill, so a repeated initView does not append
     * duplicate pages.
     */
    private val tabFragments: MutableList<Fragment> = ArrayList<Fragment>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPortfolioBinding {
        return FragmentPortfolioBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupViewPager()
    }


    private fun setupViewPager() {
        val tabTitles: MutableList<String> = ArrayList<String>()
        tabTitles.add("换背景")

        tabFragments.clear()
        tabFragments.add(PortfolioTabFragment.Companion.newInstance(2))

        // childFragmentManager is used because the pages are nested inside this fragment; titles
        // and fragments match by index.
        binding.viewPager.setAdapter(ViewPagerAdapter(childFragmentManager, tabFragments, tabTitles))
        binding.viewPager.addOnPageChangeListener(PageChangeListener())
        // Bound last, once the pager already has its adapter and titles.
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    /**
     * Reacts to no page change; onPageSelected is empty.
     */
    private class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
        }
    }

}
