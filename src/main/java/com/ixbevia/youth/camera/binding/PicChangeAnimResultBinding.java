/*
 * Binds the activity_pic_change_anim_result layout: a root RelativeLayout and ten required child
 * views, among them an RCImageView, an RCRelativeLayout and a RecyclerView. inflate creates the
 * tree and calls bind. bind checks the children one by one in the order written and constructs the
 * binding only after the last check passes. When a child is missing it throws, naming that child's
 * resource id, so no instance ever has a null field.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.rclayout.RCImageView;
import com.ixbevia.youth.camera.widget.rclayout.RCRelativeLayout;

public final class PicChangeAnimResultBinding implements ViewBinding {
  /**
   * Private root, handed out only by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blockView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final LinearLayout btnLoadAd;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final RCImageView ivResultImage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RCRelativeLayout styleSelectLayout;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topView;

  /**
   * Only bind calls this, after every one of the ten references has been found.
   */
  private PicChangeAnimResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout blockView, @NonNull ImageView btnBlack,
      @NonNull LinearLayout btnLoadAd, @NonNull TextView btnSave,
      @NonNull RCImageView ivResultImage, @NonNull RecyclerView recycleView,
      @NonNull RCRelativeLayout styleSelectLayout, @NonNull LinearLayout tabBar,
      @NonNull TextView title, @NonNull View topView) {
    this.rootView = rootView;
    this.blockView = blockView;
    this.btnBlack = btnBlack;
    this.btnLoadAd = btnLoadAd;
    this.btnSave = btnSave;
    this.ivResultImage = ivResultImage;
    this.recycleView = recycleView;
    this.styleSelectLayout = styleSelectLayout;
    this.tabBar = tabBar;
    this.title = title;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicChangeAnimResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicChangeAnimResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Because attachToRoot is false, inflate returns
    // the layout's own root, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_pic_change_anim_result, parent, false);
    // A null parent combined with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicChangeAnimResultBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that it is still in scope on the error path after a
    // break.
    int id;
    // The first null lookup breaks out with id set to that view's id. For example, if btnSave is
    // absent, ivResultImage and the later views are never looked up.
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

      id = R.id.btnLoadAd;
      LinearLayout btnLoadAd = rootView.findViewById(id);
      if (btnLoadAd == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ivResultImage;
      RCImageView ivResultImage = rootView.findViewById(id);
      if (ivResultImage == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.styleSelectLayout;
      // The found view is cast to RCRelativeLayout; a view of another class with this id throws
      // ClassCastException.
      RCRelativeLayout styleSelectLayout = rootView.findViewById(id);
      if (styleSelectLayout == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      // title's id is taken from another package's R class; a failure here reports that constant's
      // resource name.
      id = com.bun.miitmdid.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast requires a RelativeLayout.
      return new PicChangeAnimResultBinding((RelativeLayout) rootView, blockView, btnBlack,
          btnLoadAd, btnSave, ivResultImage, recycleView, styleSelectLayout, tabBar, title,
          topView);
    }
    // Converts the saved integer id into its full "package:type/entry" name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
