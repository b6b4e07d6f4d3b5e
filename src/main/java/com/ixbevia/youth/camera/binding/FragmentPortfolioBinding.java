/*
 * Binds the fragment_portfolio layout to final fields for a SlidingTabLayout, a plain View and a
 * NoScrollViewPager beneath a RelativeLayout root. inflate produces the tree and hands the root to
 * bind, which finds the three views in order and throws a NullPointerException naming the first
 * one missing.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.NoScrollViewPager;
import com.ixbevia.youth.camera.widget.slidetab.SlidingTabLayout;

public final class FragmentPortfolioBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final SlidingTabLayout tabLayout;
    /**
     * Held as a plain View, so bind accepts any view type carrying this ID.
     */
    public final View topView;
    public final NoScrollViewPager viewPager;

    private FragmentPortfolioBinding(RelativeLayout rootView, SlidingTabLayout tabLayout, View topView, NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.topView = topView;
        this.viewPager = viewPager;
    }

    @Override // ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPortfolioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPortfolioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_portfolio, parent, false);
        // Reached only with attachToParent true, where a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order is tabLayout, topView, viewPager; id tracks the current lookup so the message
     * below names the view that returned null.
     */
    public static FragmentPortfolioBinding bind(View view) {
        int id = R.id.tabLayout;
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(id);
        if (tabLayout != null) {
            id = R.id.topView;
            View topView = view.findViewById(id);
            if (topView != null) {
                id = R.id.viewPager;
                NoScrollViewPager viewPager = (NoScrollViewPager) view.findViewById(id);
                if (viewPager != null) {
                    // The binding exists only when all three children were found and the root is a
                    // RelativeLayout.
                    return new FragmentPortfolioBinding((RelativeLayout) view, tabLayout, topView, viewPager);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
