package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.rclayout.RCRelativeLayout;
import com.ixbevia.youth.camera.widget.sticker.StickerView;

/**
 * Binds the activity_change_bg layout to typed view fields for the background-change screen,
 * including two RecyclerViews, a StickerView and an RCRelativeLayout. inflate builds the layout
 * without attaching it, adds it to the parent if asked, and then calls bind. bind looks up all
 * thirteen child views in a fixed order and throws NullPointerException naming the first id it
 * cannot find. The root view is not looked up; it is cast to RelativeLayout.
 */
public final class ActivityChangeBgBinding implements ViewBinding {

    private final RelativeLayout rootView;

    
    public final LinearLayout blockView;

    
    public final ImageView btnBlack;

    
    public final TextView btnHome;

    
    public final LinearLayout btnLoadAd;

    
    public final RecyclerView classRecycleView;

    
    public final RelativeLayout content;

    
    public final ImageView materialImage;

    
    public final RecyclerView picRecycleView;

    
    public final RCRelativeLayout picSelectLayout;

    
    public final StickerView stickerView;

    
    public final LinearLayout tabBar;

    
    public final TextView title;

    
    public final View topView;

    /**
     * The constructor only stores the views it is given; every check happens in bind before it is
     * called.
     */
    private ActivityChangeBgBinding(
        RelativeLayout rootView,
        LinearLayout blockView,
        ImageView btnBlack,
        TextView btnHome,
        LinearLayout btnLoadAd,
        RecyclerView classRecycleView,
        RelativeLayout content,
        ImageView materialImage,
        RecyclerView picRecycleView,
        RCRelativeLayout picSelectLayout,
        StickerView stickerView,
        LinearLayout tabBar,
        TextView title,
        View topView
    ) {
        this.rootView = rootView;
        this.blockView = blockView;
        this.btnBlack = btnBlack;
        this.btnHome = btnHome;
        this.btnLoadAd = btnLoadAd;
        this.classRecycleView = classRecycleView;
        this.content = content;
        this.materialImage = materialImage;
        this.picRecycleView = picRecycleView;
        this.picSelectLayout = picSelectLayout;
        this.stickerView = stickerView;
        this.tabBar = tabBar;
        this.title = title;
        this.topView = topView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    /**
     * With no parent, the root's layout parameters are not applied by a parent.
     */
    public static ActivityChangeBgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    public static ActivityChangeBgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and added by hand, so bind receives the
        // inflated root and not the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_change_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    /**
     * Lookups run in field order; if several views are missing, only the first one in this order
     * is reported.
     */
    public static ActivityChangeBgBinding bind(View rootView) {
                                // id tracks the id of the lookup in progress, so the code after
                                // the block can name the missing view.
                                int id;
            // A break jumps past the return to the exception below.
            missingId: {
                        id = R.id.blockView;
            LinearLayout blockView = rootView.findViewById(id);
            if (blockView == null) {
                                break missingId;
            }

            id = R.id.btnBlack;
            ImageView btnBlack = rootView.findViewById(id);
            if (btnBlack == null) {
                                break missingId;
            }

            id = R.id.btnHome;
            TextView btnHome = rootView.findViewById(id);
            if (btnHome == null) {
                                break missingId;
            }

            id = R.id.btnLoadAd;
            LinearLayout btnLoadAd = rootView.findViewById(id);
            if (btnLoadAd == null) {
                                break missingId;
            }

            id = R.id.classRecycleView;
            RecyclerView classRecycleView = rootView.findViewById(id);
            if (classRecycleView == null) {
                                break missingId;
            }

            // This id comes from the com.bun.miitmdid R class, not the app's own R. The lookup
            // finds the view only if that constant equals the id the layout gives it.
            id = com.bun.miitmdid.R.id.content;
            RelativeLayout content = rootView.findViewById(id);
            if (content == null) {
                                break missingId;
            }

            id = R.id.materialImage;
            ImageView materialImage = rootView.findViewById(id);
            if (materialImage == null) {
                                break missingId;
            }

            id = R.id.picRecycleView;
            RecyclerView picRecycleView = rootView.findViewById(id);
            if (picRecycleView == null) {
                                break missingId;
            }

            id = R.id.picSelectLayout;
            RCRelativeLayout picSelectLayout = rootView.findViewById(id);
            if (picSelectLayout == null) {
                                break missingId;
            }

            id = R.id.stickerView;
            StickerView stickerView = rootView.findViewById(id);
            if (stickerView == null) {
                                break missingId;
            }

            id = R.id.tabBar;
            LinearLayout tabBar = rootView.findViewById(id);
            if (tabBar == null) {
                                break missingId;
            }

            // Like content, title takes its id from the com.bun.miitmdid R class.
            id = com.bun.miitmdid.R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                                break missingId;
            }

            id = R.id.topView;
            // topView is typed as a plain View, so any view with this id satisfies the lookup.
            View topView = rootView.findViewById(id);
            if (topView == null) {
                                break missingId;
            }

            // The root is cast to RelativeLayout; a different root type throws ClassCastException.
            return new ActivityChangeBgBinding((RelativeLayout) rootView, blockView, btnBlack, btnHome,
                    btnLoadAd, classRecycleView, content, materialImage, picRecycleView, picSelectLayout,
                    stickerView, tabBar, title, topView);
        }
        // The message carries the full resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
