/*
 * Gives typed access to the views of the activity_take_camera layout. inflate builds the view tree
 * from that layout, adds it to a parent only when asked, and hands the root to bind. bind looks up
 * twelve child views by ID and stores them in final fields. Every one of those views must be
 * present and the root must be a RelativeLayout; a missing view ends the lookup with a
 * NullPointerException naming the first absent ID. Once built, the binding holds fixed references
 * and never looks them up again.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class ActivityTakeCameraBinding implements ViewBinding {
    /**
     * Root of the inflated tree, exposed through getRoot; it is the same View passed to bind, cast
     * to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout bottomLayout;
    public final ImageView btnBlack;
    public final ImageView btnPicAlbum;
    public final ImageView btnReverse;
    /**
     * CameraX PreviewView from the layout; the binding only holds the reference and sets up no
     * camera use case itself.
     */
    public final PreviewView cameraPreviewView;
    public final ImageView faceView;
    public final LinearLayout tabBar;
    public final ImageView takePic;
    public final ImageView takePicAnim;
    public final TextView takePicTip;
    public final TextView title;
    /**
     * Typed only as View, so bind does no cast for it and any view class with this ID is accepted.
     */
    public final View topView;

    private ActivityTakeCameraBinding(RelativeLayout rootView, RelativeLayout bottomLayout, ImageView btnBlack, ImageView btnPicAlbum, ImageView btnReverse, PreviewView cameraPreviewView, ImageView faceView, LinearLayout tabBar, ImageView takePic, ImageView takePicAnim, TextView takePicTip, TextView title, View topView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.btnBlack = btnBlack;
        this.btnPicAlbum = btnPicAlbum;
        this.btnReverse = btnReverse;
        this.cameraPreviewView = cameraPreviewView;
        this.faceView = faceView;
        this.tabBar = tabBar;
        this.takePic = takePic;
        this.takePicAnim = takePicAnim;
        this.takePicTip = takePicTip;
        this.title = title;
        this.topView = topView;
    }

    @Override // ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityTakeCameraBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is created without a parent's layout params and is
        // never attached; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    public static ActivityTakeCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed to the inflater as false, so the root is returned rather
        // than the parent and can go to bind. Attaching, if asked, happens on the next line. A
        // non-null parent still lets the inflater generate layout params for the root.
        View root = inflater.inflate(R.layout.activity_take_camera, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTakeCameraBinding bind(View view) {
        // id always holds the last ID looked up, so when a lookup returns null the exception below
        // names exactly that view. For example, if btnReverse is absent, id equals R.id.btnReverse
        // when the chain falls through, and cameraPreviewView onward are never searched.
        int id = R.id.bottomLayout;
        RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(id);
        if (bottomLayout != null) {
            id = R.id.btnBlack;
            ImageView btnBlack = (ImageView) view.findViewById(id);
            if (btnBlack != null) {
                id = R.id.btnPicAlbum;
                ImageView btnPicAlbum = (ImageView) view.findViewById(id);
                if (btnPicAlbum != null) {
                    id = R.id.btnReverse;
                    ImageView btnReverse = (ImageView) view.findViewById(id);
                    if (btnReverse != null) {
                        id = R.id.cameraPreviewView;
                        PreviewView cameraPreviewView = (PreviewView) view.findViewById(id);
                        if (cameraPreviewView != null) {
                            id = R.id.faceView;
                            ImageView faceView = (ImageView) view.findViewById(id);
                            if (faceView != null) {
                                id = R.id.tabBar;
                                LinearLayout tabBar = (LinearLayout) view.findViewById(id);
                                if (tabBar != null) {
                                    id = R.id.takePic;
                                    ImageView takePic = (ImageView) view.findViewById(id);
                                    if (takePic != null) {
                                        id = R.id.takePicAnim;
                                        ImageView takePicAnim = (ImageView) view.findViewById(id);
                                        if (takePicAnim != null) {
                                            id = R.id.takePicTip;
                                            TextView takePicTip = (TextView) view.findViewById(id);
                                            if (takePicTip != null) {
                                                id = R.id.title;
                                                TextView title = (TextView) view.findViewById(id);
                                                if (title != null) {
                                                    id = R.id.topView;
                                                    View topView = view.findViewById(id);
                                                    if (topView != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // the cast of view to RelativeLayout throws
                                                        // ClassCastException if the layout root is some
                                                        // other type.
                                                        return new ActivityTakeCameraBinding((RelativeLayout) view, bottomLayout, btnBlack, btnPicAlbum, btnReverse, cameraPreviewView, faceView, tabBar, takePic, takePicAnim, takePicTip, title, topView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup in the chain returned null; getResourceName turns the numeric ID
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
