/*
 * Binds the fragment_index layout, giving final fields for a TextView, a RelativeLayout and a
 * RecyclerView found under the root. inflate creates the tree, attaches it to the parent only on
 * request, and delegates to bind, which requires all three views and a RelativeLayout root.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class FragmentIndexBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView btnCloseMember;
    public final RelativeLayout layoutMemberEnter;
    public final RecyclerView recycleView;

    private FragmentIndexBinding(RelativeLayout rootView, TextView btnCloseMember, RelativeLayout layoutMemberEnter, RecyclerView recycleView) {
        this.rootView = rootView;
        this.btnCloseMember = btnCloseMember;
        this.layoutMemberEnter = layoutMemberEnter;
        this.recycleView = recycleView;
    }

    @Override // ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentIndexBinding inflate(LayoutInflater inflater) {
        // Null parent and no attach: the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    public static FragmentIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, with id updated before it, so the first
     * null leaves that ID for the exception message. For example, a missing layoutMemberEnter
     * stops the chain before recycleView is searched.
     */
    public static FragmentIndexBinding bind(View view) {
        int id = R.id.btnCloseMember;
        TextView btnCloseMember = (TextView) view.findViewById(id);
        if (btnCloseMember != null) {
            id = R.id.layoutMemberEnter;
            RelativeLayout layoutMemberEnter = (RelativeLayout) view.findViewById(id);
            if (layoutMemberEnter != null) {
                id = R.id.recycleView;
                RecyclerView recycleView = (RecyclerView) view.findViewById(id);
                if (recycleView != null) {
                    // The root is cast to RelativeLayout; any other root type throws
                    // ClassCastException.
                    return new FragmentIndexBinding((RelativeLayout) view, btnCloseMember, layoutMemberEnter, recycleView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
