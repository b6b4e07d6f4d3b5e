/*
 * Turns the activity_old_pic_fix_ing layout into one object that holds typed references to its
 * root RelativeLayout and eleven child views. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by id and stops at the first one that is
 * absent; only when all eleven are found does it call the private constructor. Every field is
 * final and set once, and getRoot returns the same root view that bind received.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class OldPicFixIngBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView animLine;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final ImageView fixImg;

  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final TextView proText;

  @NonNull
  public final ProgressBar proView;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final View topView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before calling here.
   */
  private OldPicFixIngBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull ImageView animLine, @NonNull TextView barTitle, @NonNull ImageView btnBlack,
      @NonNull ImageView fixImg, @NonNull RelativeLayout frameLayout, @NonNull ImageView ivFrame,
      @NonNull TextView proText, @NonNull ProgressBar proView, @NonNull LinearLayout tabBar,
      @NonNull View topView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.animLine = animLine;
    this.barTitle = barTitle;
    this.btnBlack = btnBlack;
    this.fixImg = fixImg;
    this.frameLayout = frameLayout;
    this.ivFrame = ivFrame;
    this.proText = proText;
    this.proView = proView;
    this.tabBar = tabBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldPicFixIngBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldPicFixIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, so the parent only supplies layout params for the
    // root. Attaching by hand below keeps the inflated layout's own top view as the value of root;
    // passing true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.activity_old_pic_fix_ing, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldPicFixIngBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before testing the lookup, so breaking out of this block
    // leaves id holding the first missing view. For example, if both animLine and fixImg are
    // absent, only animLine is reported, because it is checked first.
    missingId: {
      id = R.id.adLayout;
      FrameLayout adLayout = rootView.findViewById(id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.animLine;
      ImageView animLine = rootView.findViewById(id);
      if (animLine == null) {
        break missingId;
      }

      id = R.id.barTitle;
      TextView barTitle = rootView.findViewById(id);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.fixImg;
      ImageView fixImg = rootView.findViewById(id);
      if (fixImg == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      RelativeLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = rootView.findViewById(id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.proText;
      TextView proText = rootView.findViewById(id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.proView;
      ProgressBar proView = rootView.findViewById(id);
      if (proView == null) {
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

      // Reached only after all eleven lookups return non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new OldPicFixIngBinding((RelativeLayout) rootView, adLayout, animLine, barTitle,
          btnBlack, fixImg, frameLayout, ivFrame, proText, proView, tabBar, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, means a caller never gets an instance with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
