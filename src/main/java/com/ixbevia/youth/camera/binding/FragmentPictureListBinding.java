/*
 * Binds the fragment_picture_list layout, whose RelativeLayout root must contain a RecyclerView
 * with ID recycleView. inflate creates and optionally attaches the tree, then bind either builds
 * the binding or throws.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class FragmentPictureListBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView recycleView;

    private FragmentPictureListBinding(RelativeLayout rootView, RecyclerView recycleView) {
        this.rootView = rootView;
        this.recycleView = recycleView;
    }

    @Override // ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPictureListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPictureListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_picture_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single required view no id variable is needed; the same constant is used for the
     * lookup and, if it returns null, for the exception message.
     */
    public static FragmentPictureListBinding bind(View view) {
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        if (recycleView != null) {
            // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
            return new FragmentPictureListBinding((RelativeLayout) view, recycleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycleView)));
    }
}
