/*
 * Binds the activity_old_to_young layout, whose root is a ConstraintLayout, to nine typed
 * child-view fields. The inflate overloads create the view tree and delegate to bind. bind checks
 * each child in turn and throws on the first one it cannot find, so a returned instance always has
 * every field set. The title lookup uses an id constant from a different package's R class than
 * the other eight lookups.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class OldToYoungBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAge;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final ImageView imgDemo;

  @NonNull
  public final TextView ivAge;

  @NonNull
  public final TextView reduceAge;

  @NonNull
  public final TextView selectPic;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final ImageView title;

  @NonNull
  public final View topView;

  /**
   * Only bind calls this, after confirming that each of the nine child views exists.
   */
  private OldToYoungBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addAge,
      @NonNull ImageView btnBlack, @NonNull ImageView imgDemo, @NonNull TextView ivAge,
      @NonNull TextView reduceAge, @NonNull TextView selectPic, @NonNull LinearLayout tabBar,
      @NonNull ImageView title, @NonNull View topView) {
    this.rootView = rootView;
    this.addAge = addAge;
    this.btnBlack = btnBlack;
    this.imgDemo = imgDemo;
    this.ivAge = ivAge;
    this.reduceAge = reduceAge;
    this.selectPic = selectPic;
    this.tabBar = tabBar;
    this.title = title;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldToYoungBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldToYoungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // layout's own top view, which bind then expects.
    View root = inflater.inflate(R.layout.activity_old_to_young, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldToYoungBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so a break leaves id pointing at the view that was
    // missing. When several are absent, the earliest in this sequence is the one reported.
    missingId: {
      id = R.id.addAge;
      TextView addAge = rootView.findViewById(id);
      if (addAge == null) {
        break missingId;
      }

      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.imgDemo;
      ImageView imgDemo = rootView.findViewById(id);
      if (imgDemo == null) {
        break missingId;
      }

      id = R.id.ivAge;
      TextView ivAge = rootView.findViewById(id);
      if (ivAge == null) {
        break missingId;
      }

      id = R.id.reduceAge;
      TextView reduceAge = rootView.findViewById(id);
      if (reduceAge == null) {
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

      // This id comes from another package's R class. findViewById matches whatever view in the
      // tree carries that integer, and a failure reports that constant's resource name.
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

      // Runs only when none of the nine lookups broke out early.
      return new OldToYoungBinding((ConstraintLayout) rootView, addAge, btnBlack, imgDemo, ivAge,
          reduceAge, selectPic, tabBar, title, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by the full resource name, for
    // example ending in ":id/selectPic" when that view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
