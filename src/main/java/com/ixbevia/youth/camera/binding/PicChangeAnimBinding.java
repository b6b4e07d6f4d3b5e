/*
 * Binds the activity_pic_change_anim layout: a root RelativeLayout and seven required child views,
 * including an RCImageView and a RecyclerView. inflate builds the tree and hands it to bind. bind
 * resolves each child in turn and throws as soon as one is missing. A binding is therefore
 * constructed only with every reference present, and getRoot returns the view that bind received.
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

public final class PicChangeAnimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final RCImageView ivImage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView selectPic;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final ImageView title;

  @NonNull
  public final View topView;

  /**
   * Called only from bind, once all seven children have been found.
   */
  private PicChangeAnimBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBlack,
      @NonNull RCImageView ivImage, @NonNull RecyclerView recycleView,
      @NonNull TextView selectPic, @NonNull LinearLayout tabBar, @NonNull ImageView title,
      @NonNull View topView) {
    this.rootView = rootView;
    this.btnBlack = btnBlack;
    this.ivImage = ivImage;
    this.recycleView = recycleView;
    this.selectPic = selectPic;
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
  public static PicChangeAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent without attaching, so the root's XML layout params are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicChangeAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps root equal to the layout's top view in both
    // cases of attachToParent.
    View root = inflater.inflate(R.layout.activity_pic_change_anim, parent, false);
    // With attachToParent true, parent has to be non-null, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicChangeAnimBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves it naming the first absent view. If
    // ivImage and recycleView were both missing, only ivImage would be reported.
    missingId: {
      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      RCImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.selectPic;
      TextView selectPic = rootView.findViewById(id);
      if (selectPic == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      // This lookup uses an id from a different package's R class than the rest. The view found
      // must be an ImageView, or the cast throws.
      id = com.bun.miitmdid.R.id.title;
      ImageView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when none of the seven lookups broke out; the root must be a RelativeLayout
      // for the cast.
      return new PicChangeAnimBinding((RelativeLayout) rootView, btnBlack, ivImage, recycleView,
          selectPic, tabBar, title, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName on the line above gives the full name of the failing id, so this message
    // tells exactly which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
