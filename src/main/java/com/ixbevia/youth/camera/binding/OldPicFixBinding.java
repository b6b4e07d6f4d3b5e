/*
 * Binds the activity_old_pic_fix layout to its RelativeLayout root and five typed child views.
 * inflate produces the view tree and passes the root to bind. bind checks the IDs one after
 * another and either builds a complete instance or throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class OldPicFixBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView selectPic;

  @NonNull
  public final LinearLayout tabBar;

  /**
   * Declared as plain View, so the view at topView may be of any class.
   */
  @NonNull
  public final View topView;

  private OldPicFixBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBlack,
      @NonNull ImageView ivImage, @NonNull TextView selectPic, @NonNull LinearLayout tabBar,
      @NonNull View topView) {
    this.rootView = rootView;
    this.btnBlack = btnBlack;
    this.ivImage = ivImage;
    this.selectPic = selectPic;
    this.tabBar = tabBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldPicFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldPicFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while the addView below attaches only on request; a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_old_pic_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldPicFixBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id still holding the ID that was being searched for.
    missingId: {
      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root class throws ClassCastException
      // here.
      return new OldPicFixBinding((RelativeLayout) rootView, btnBlack, ivImage, selectPic, tabBar,
          topView);
    }
    // Resolves the failing numeric ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
