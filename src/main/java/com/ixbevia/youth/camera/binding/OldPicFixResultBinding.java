/*
 * Binds the activity_old_pic_fix_result layout: it holds its root RelativeLayout and twelve named
 * child views as final fields. inflate creates the tree and calls bind, which checks every
 * required child in a fixed order and builds the instance only when none is missing. A missing
 * child makes bind throw, naming the view's resource, so a mismatch between the layout XML and
 * these fields shows up on the first bind rather than later as a null field.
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

public final class OldPicFixResultBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the declared ViewBinding return type
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAfter;

  @NonNull
  public final TextView btnBefore;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final TextView btnChangePic;

  @NonNull
  public final TextView btnHome;

  @NonNull
  public final RelativeLayout btnLayout;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout comparedLayout;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final View topView;

  @NonNull
  public final ImageView vipIcon;

  /**
   * All twelve children arrive already checked non-null from bind; the constructor only stores
   * them.
   */
  private OldPicFixResultBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAfter,
      @NonNull TextView btnBefore, @NonNull ImageView btnBlack, @NonNull TextView btnChangePic,
      @NonNull TextView btnHome, @NonNull RelativeLayout btnLayout, @NonNull LinearLayout btnSave,
      @NonNull LinearLayout comparedLayout, @NonNull ImageView resultImage,
      @NonNull LinearLayout tabBar, @NonNull View topView, @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.btnAfter = btnAfter;
    this.btnBefore = btnBefore;
    this.btnBlack = btnBlack;
    this.btnChangePic = btnChangePic;
    this.btnHome = btnHome;
    this.btnLayout = btnLayout;
    this.btnSave = btnSave;
    this.comparedLayout = comparedLayout;
    this.resultImage = resultImage;
    this.tabBar = tabBar;
    this.topView = topView;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root's XML layout params are not
   * applied, and the new tree is returned unattached.
   */
  @NonNull
  public static OldPicFixResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldPicFixResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root. Attaching is left to
    // the next step, so the value returned is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_old_pic_fix_result, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldPicFixResultBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the lookup that failed is still readable
    // after the break.
    int id;
    missingId: {
      // findViewById searches rootView and all of its descendants and casts the match to the
      // declared type. A view with this id but of another class causes a ClassCastException
      // instead of a skip.
      id = R.id.btnAfter;
      TextView btnAfter = rootView.findViewById(id);
      if (btnAfter == null) {
        break missingId;
      }

      id = R.id.btnBefore;
      TextView btnBefore = rootView.findViewById(id);
      if (btnBefore == null) {
        break missingId;
      }

      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.btnChangePic;
      TextView btnChangePic = rootView.findViewById(id);
      if (btnChangePic == null) {
        break missingId;
      }

      id = R.id.btnHome;
      TextView btnHome = rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      RelativeLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnSave;
      LinearLayout btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.comparedLayout;
      LinearLayout comparedLayout = rootView.findViewById(id);
      if (comparedLayout == null) {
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

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // Builds the binding only once all twelve lookups have succeeded; the cast requires the root
      // itself to be a RelativeLayout.
      return new OldPicFixResultBinding((RelativeLayout) rootView, btnAfter, btnBefore, btnBlack,
          btnChangePic, btnHome, btnLayout, btnSave, comparedLayout, resultImage, tabBar, topView,
          vipIcon);
    }
    // getResourceName turns the stored integer into its "package:type/entry" name. If btnBefore
    // were the first absent view, the message would end with its id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
