/*
 * Binds the activity_browser layout to typed view fields. inflate builds the layout without
 * attaching it, adds it to the parent if asked, and then calls bind. bind looks up each required
 * child by id and throws NullPointerException naming the first id it cannot find. rlParent is not
 * looked up: it is the root view itself, cast to RelativeLayout.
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

public final class ActivityBrowserBinding implements ViewBinding {

    private final RelativeLayout rootView;

    
    public final FrameLayout flH5Container;

    
    public final RelativeLayout rlParent;

    
    public final SmartRefreshLayout smRefresh;

    
    public final ProgressBar browserProgressbar;

    /**
     * The parameters carry an activity prefix that the fields drop; the mapping is one to one.
     */
    private ActivityBrowserBinding(
        RelativeLayout rootView,
        FrameLayout activityFlH5Container,
        RelativeLayout activityRlParent,
        SmartRefreshLayout activitySmRefresh,
        ProgressBar browserProgressbar
    ) {
        this.rootView = rootView;
        this.flH5Container = activityFlH5Container;
        this.rlParent = activityRlParent;
        this.smRefresh = activitySmRefresh;
        this.browserProgressbar = browserProgressbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    public static ActivityBrowserBinding inflate(LayoutInflater inflater) {
        // With no parent, any layout parameters declared on the root are not applied by a parent.
        return inflate(inflater, null, false);
    }

    
    public static ActivityBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false and added by hand, so that bind
        // receives the inflated root rather than the parent. When attachToParent is true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    public static ActivityBrowserBinding bind(View rootView) {
                                // id always holds the id of the last lookup tried, so the code
                                // after the block can name the one that failed.
                                int id;
            // Any break leaves this labeled block before the return and falls through to the
            // exception below.
            missingId: {
                        id = R.id.activity_fl_h5_container;
            FrameLayout activityFlH5Container = rootView.findViewById(id);
            if (activityFlH5Container == null) {
                                break missingId;
            }

            // The root is used as rlParent; a layout whose root is not a RelativeLayout throws
            // ClassCastException here.
            RelativeLayout activityRlParent = (RelativeLayout) rootView;

            id = R.id.activity_sm_refresh;
            SmartRefreshLayout activitySmRefresh = rootView.findViewById(id);
            if (activitySmRefresh == null) {
                                break missingId;
            }

            id = R.id.browser_progressbar;
            ProgressBar browserProgressbar = rootView.findViewById(id);
            if (browserProgressbar == null) {
                                break missingId;
            }

            return new ActivityBrowserBinding((RelativeLayout) rootView, activityFlH5Container,
                    activityRlParent, activitySmRefresh, browserProgressbar);
        }
        // getResourceName returns the full package:type/entry name, which makes the error message
        // point to the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
