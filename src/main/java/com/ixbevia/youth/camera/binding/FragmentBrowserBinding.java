/*
 * Binds the fragment_browser layout. inflate builds the tree and hands its root to bind, which
 * looks up a FrameLayout, a SmartRefreshLayout and a ProgressBar by ID and fails with a
 * NullPointerException that names the first one missing. The root view itself fills both rootView
 * and activityRlParent.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentBrowserBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout activityFlH5Container;
    /**
     * Same object as rootView: bind passes the root for both, so no separate lookup of this view
     * is made.
     */
    public final RelativeLayout activityRlParent;
    public final SmartRefreshLayout activitySmRefresh;
    public final ProgressBar browserProgressbar;

    private FragmentBrowserBinding(RelativeLayout rootView, FrameLayout activityFlH5Container, RelativeLayout activityRlParent, SmartRefreshLayout activitySmRefresh, ProgressBar browserProgressbar) {
        this.rootView = rootView;
        this.activityFlH5Container = activityFlH5Container;
        this.activityRlParent = activityRlParent;
        this.activitySmRefresh = activitySmRefresh;
        this.browserProgressbar = browserProgressbar;
    }

    @Override // ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentBrowserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; when attachToParent is true the root is added to parent
        // afterwards, and parent then must not be null.
        View root = inflater.inflate(R.layout.fragment_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBrowserBinding bind(View view) {
        int id = R.id.activity_fl_h5_container;
        FrameLayout activityFlH5Container = (FrameLayout) view.findViewById(id);
        if (activityFlH5Container != null) {
            id = R.id.activity_sm_refresh;
            // The lookup uses the constant directly, but id is set first, so the failure message
            // still names this view if it is absent.
            SmartRefreshLayout activitySmRefresh = (SmartRefreshLayout) view.findViewById(R.id.activity_sm_refresh);
            if (activitySmRefresh != null) {
                id = R.id.browser_progressbar;
                ProgressBar browserProgressbar = (ProgressBar) view.findViewById(R.id.browser_progressbar);
                if (browserProgressbar != null) {
                    // The root is cast to RelativeLayout twice, for rootView and activityRlParent;
                    // a root of another type throws ClassCastException here.
                    return new FragmentBrowserBinding((RelativeLayout) view, activityFlH5Container, (RelativeLayout) view, activitySmRefresh, browserProgressbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
