/*
 * Wraps the activity_main layout in an object holding its root RelativeLayout and five child
 * views, among them a ViewPager2 and a MainTabLayout. inflate builds the tree and delegates to
 * bind. bind resolves each ID in turn and throws on the first one not found. The constructor is
 * private and called only from bind, so every returned instance has all fields non-null.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.wxapi.MainTabLayout;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnKf;

  @NonNull
  public final LinearLayout mainRoot;

  /**
   * Typed as plain View, so any view class at main_tab_line satisfies the lookup.
   */
  @NonNull
  public final View mainTabLine;

  @NonNull
  public final ViewPager2 mainVpContainer;

  @NonNull
  public final MainTabLayout tabLayout;

  private MainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnKf,
      @NonNull LinearLayout mainRoot, @NonNull View mainTabLine,
      @NonNull ViewPager2 mainVpContainer, @NonNull MainTabLayout tabLayout) {
    this.rootView = rootView;
    this.btnKf = btnKf;
    this.mainRoot = mainRoot;
    this.mainTabLine = mainTabLine;
    this.mainVpContainer = mainVpContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params while attaching waits for the addView below, which runs
    // only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the error path with id left at the ID that was not found.
    missingId: {
      id = R.id.btnKf;
      ImageView btnKf = rootView.findViewById(id);
      if (btnKf == null) {
        break missingId;
      }

      id = R.id.main_root;
      LinearLayout mainRoot = rootView.findViewById(id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.main_tab_line;
      View mainTabLine = rootView.findViewById(id);
      if (mainTabLine == null) {
        break missingId;
      }

      id = R.id.main_vp_container;
      ViewPager2 mainVpContainer = rootView.findViewById(id);
      if (mainVpContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      MainTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new MainBinding((RelativeLayout) rootView, btnKf, mainRoot, mainTabLine,
          mainVpContainer, tabLayout);
    }
    // Converts the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
