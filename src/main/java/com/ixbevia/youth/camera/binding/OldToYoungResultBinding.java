/*
 * Binds the activity_old_to_young_result layout: it stores the root RelativeLayout and ten child
 * views, among them a RecyclerView and an RCRelativeLayout. inflate builds the tree and calls
 * bind, which looks up each child in a fixed order and constructs the instance only when every
 * lookup succeeds. A missing view stops bind with a NullPointerException that names the resource.
 * getRoot returns the root that bind was given, so the caller attaches or sets that same view as
 * its content.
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
import com.ixbevia.youth.camera.widget.rclayout.RCRelativeLayout;

public final class OldToYoungResultBinding implements ViewBinding {
  /**
   * Private; reachable through getRoot only, and cast to RelativeLayout by bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView ageChangeRecycleView;

  @NonNull
  public final RCRelativeLayout ageSelectLayout;

  @NonNull
  public final LinearLayout blockView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final TextView btnHome;

  @NonNull
  public final LinearLayout btnLoadAd;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topView;

  /**
   * Stores references already checked by bind; the order here matches the order of arguments in
   * bind's final call.
   */
  private OldToYoungResultBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView ageChangeRecycleView, @NonNull RCRelativeLayout ageSelectLayout,
      @NonNull LinearLayout blockView, @NonNull ImageView btnBlack, @NonNull TextView btnHome,
      @NonNull LinearLayout btnLoadAd, @NonNull ImageView resultImage, @NonNull LinearLayout tabBar,
      @NonNull TextView title, @NonNull View topView) {
    this.rootView = rootView;
    this.ageChangeRecycleView = ageChangeRecycleView;
    this.ageSelectLayout = ageSelectLayout;
    this.blockView = blockView;
    this.btnBlack = btnBlack;
    this.btnHome = btnHome;
    this.btnLoadAd = btnLoadAd;
    this.resultImage = resultImage;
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
  public static OldToYoungResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldToYoungResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not the parent. The real
    // attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.activity_old_to_young_result, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldToYoungResultBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that, after a break, it still holds the id whose lookup
    // returned null.
    int id;
    // Breaking out of this block skips construction and falls through to the error path. Any
    // statement added inside must come before the return, or it never runs on success.
    missingId: {
      id = R.id.ageChangeRecycleView;
      RecyclerView ageChangeRecycleView = rootView.findViewById(id);
      if (ageChangeRecycleView == null) {
        break missingId;
      }

      id = R.id.ageSelectLayout;
      // The match is cast to RCRelativeLayout; a view with this id but of a different class throws
      // ClassCastException.
      RCRelativeLayout ageSelectLayout = rootView.findViewById(id);
      if (ageSelectLayout == null) {
        break missingId;
      }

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

      id = R.id.resultImage;
      ImageView resultImage = rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      // title is looked up with an id from another package's R class. A failure here reports that
      // constant's resource name.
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

      // Every one of the ten lookups has succeeded by this point; the root cast needs a
      // RelativeLayout at the top of the layout.
      return new OldToYoungResultBinding((RelativeLayout) rootView, ageChangeRecycleView,
          ageSelectLayout, blockView, btnBlack, btnHome, btnLoadAd, resultImage, tabBar, title,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null lets callers use every field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
