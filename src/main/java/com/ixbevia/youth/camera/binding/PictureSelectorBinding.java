/*
 * Binds the activity_picture_selector layout, whose root is a LinearLayout, to seven required
 * child views, including a SlidingTabLayout and a NoScrollViewPager. Both inflate overloads build
 * the view tree and pass it to bind. bind checks each child in a fixed order and throws on the
 * first missing one. Only a complete set reaches the private constructor, and getRoot later
 * returns that same root.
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
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.NoScrollViewPager;
import com.ixbevia.youth.camera.widget.slidetab.SlidingTabLayout;

public final class PictureSelectorBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a LinearLayout; bind casts the incoming view to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final ImageView btnTakePic;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView titleLayout;

  @NonNull
  public final View topView;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Private so that construction always goes through bind's checks for each view.
   */
  private PictureSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBlack,
      @NonNull ImageView btnTakePic, @NonNull LinearLayout tabBar,
      @NonNull SlidingTabLayout tabLayout, @NonNull TextView titleLayout, @NonNull View topView,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.btnBlack = btnBlack;
    this.btnTakePic = btnTakePic;
    this.tabBar = tabBar;
    this.tabLayout = tabLayout;
    this.titleLayout = titleLayout;
    this.topView = topView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps root as the layout's top
    // LinearLayout, never the parent.
    View root = inflater.inflate(R.layout.activity_picture_selector, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so a break leaves id naming the first missing view. If
    // btnTakePic and viewPager were both missing, btnTakePic would be reported.
    missingId: {
      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.btnTakePic;
      ImageView btnTakePic = rootView.findViewById(id);
      if (btnTakePic == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Cast to NoScrollViewPager; a view with this id but of another class throws
      // ClassCastException.
      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only when all seven lookups returned non-null; the root must be a LinearLayout for
      // the cast.
      return new PictureSelectorBinding((LinearLayout) rootView, btnBlack, btnTakePic, tabBar,
          tabLayout, titleLayout, topView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the full resource of the missing view, taken from the getResourceName call
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
