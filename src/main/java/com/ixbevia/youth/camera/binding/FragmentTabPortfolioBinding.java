/*
 * Binds the fragment_tab_portfolio layout, whose root is a LinearLayout holding two RecyclerViews
 * that bind finds by ID. inflate creates the tree, attaches it to a parent only on request, and
 * calls bind; a missing RecyclerView aborts with a NullPointerException naming its ID.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class FragmentTabPortfolioBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Both fields are RecyclerViews, told apart only by their IDs, listRecycleView and
     * tabRecycleView.
     */
    public final RecyclerView listRecycleView;
    public final RecyclerView tabRecycleView;

    private FragmentTabPortfolioBinding(LinearLayout rootView, RecyclerView listRecycleView, RecyclerView tabRecycleView) {
        this.rootView = rootView;
        this.listRecycleView = listRecycleView;
        this.tabRecycleView = tabRecycleView;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentTabPortfolioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTabPortfolioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tab_portfolio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * listRecycleView is searched first; if it is absent, tabRecycleView is never looked up and id
     * still holds R.id.listRecycleView for the message.
     */
    public static FragmentTabPortfolioBinding bind(View view) {
        int id = R.id.listRecycleView;
        RecyclerView listRecycleView = (RecyclerView) view.findViewById(id);
        if (listRecycleView != null) {
            id = R.id.tabRecycleView;
            RecyclerView tabRecycleView = (RecyclerView) view.findViewById(id);
            if (tabRecycleView != null) {
                // The root is cast to LinearLayout, which throws ClassCastException for any other
                // root type.
                return new FragmentTabPortfolioBinding((LinearLayout) view, listRecycleView, tabRecycleView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
