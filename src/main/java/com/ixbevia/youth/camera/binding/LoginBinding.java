/*
 * Binds the activity_login layout to a set of typed, final view references. inflate creates the
 * tree from that layout and passes its root to bind. bind resolves twelve view IDs in a fixed
 * order and packs them, with the root cast to ConstraintLayout, into a new instance. If any ID
 * resolves to nothing, bind throws instead of returning a partial object. Callers attach the root
 * themselves unless they ask inflate to do it.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class LoginBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; getRoot returns it under
   * this narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBlack;

  @NonNull
  public final CheckBox loginCheckboxRule;

  @NonNull
  public final EditText loginEtPhonenum;

  @NonNull
  public final LinearLayout loginGetCode;

  /**
   * Declared as AppCompatImageView rather than ImageView, so bind requires the view at
   * login_iv_delete to be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView loginIvDelete;

  @NonNull
  public final LinearLayout loginLlPhonenum;

  @NonNull
  public final LinearLayout loginLlRule;

  @NonNull
  public final ProgressBar loginPGetCode;

  @NonNull
  public final TextView loginTvGetCode;

  @NonNull
  public final TextView loginTvRule;

  @NonNull
  public final TextView loginTvTitle;

  @NonNull
  public final FrameLayout loginVAdvertisement;

  /**
   * Only bind calls this, after checking each view for null, which is what lets every field carry
   * NonNull.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBlack,
      @NonNull CheckBox loginCheckboxRule, @NonNull EditText loginEtPhonenum,
      @NonNull LinearLayout loginGetCode, @NonNull AppCompatImageView loginIvDelete,
      @NonNull LinearLayout loginLlPhonenum, @NonNull LinearLayout loginLlRule,
      @NonNull ProgressBar loginPGetCode, @NonNull TextView loginTvGetCode,
      @NonNull TextView loginTvRule, @NonNull TextView loginTvTitle,
      @NonNull FrameLayout loginVAdvertisement) {
    this.rootView = rootView;
    this.btnBlack = btnBlack;
    this.loginCheckboxRule = loginCheckboxRule;
    this.loginEtPhonenum = loginEtPhonenum;
    this.loginGetCode = loginGetCode;
    this.loginIvDelete = loginIvDelete;
    this.loginLlPhonenum = loginLlPhonenum;
    this.loginLlRule = loginLlRule;
    this.loginPGetCode = loginPGetCode;
    this.loginTvGetCode = loginTvGetCode;
    this.loginTvRule = loginTvRule;
    this.loginTvTitle = loginTvTitle;
    this.loginVAdvertisement = loginVAdvertisement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching still gives the root the parent's layout
    // params. The addView below then attaches it when requested, and that step needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a jump to the error path below, with id
    // still set to the ID that was just searched.
    missingId: {
      id = R.id.btnBlack;
      ImageView btnBlack = rootView.findViewById(id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.login_checkbox_rule;
      CheckBox loginCheckboxRule = rootView.findViewById(id);
      if (loginCheckboxRule == null) {
        break missingId;
      }

      id = R.id.login_et_phonenum;
      EditText loginEtPhonenum = rootView.findViewById(id);
      if (loginEtPhonenum == null) {
        break missingId;
      }

      id = R.id.login_get_code;
      LinearLayout loginGetCode = rootView.findViewById(id);
      if (loginGetCode == null) {
        break missingId;
      }

      id = R.id.login_iv_delete;
      AppCompatImageView loginIvDelete = rootView.findViewById(id);
      if (loginIvDelete == null) {
        break missingId;
      }

      id = R.id.login_ll_phonenum;
      LinearLayout loginLlPhonenum = rootView.findViewById(id);
      if (loginLlPhonenum == null) {
        break missingId;
      }

      id = R.id.login_ll_rule;
      LinearLayout loginLlRule = rootView.findViewById(id);
      if (loginLlRule == null) {
        break missingId;
      }

      id = R.id.login_p_get_code;
      ProgressBar loginPGetCode = rootView.findViewById(id);
      if (loginPGetCode == null) {
        break missingId;
      }

      id = R.id.login_tv_get_code;
      TextView loginTvGetCode = rootView.findViewById(id);
      if (loginTvGetCode == null) {
        break missingId;
      }

      id = R.id.login_tv_rule;
      TextView loginTvRule = rootView.findViewById(id);
      if (loginTvRule == null) {
        break missingId;
      }

      id = R.id.login_tv_title;
      TextView loginTvTitle = rootView.findViewById(id);
      if (loginTvTitle == null) {
        break missingId;
      }

      id = R.id.login_v_advertisement;
      FrameLayout loginVAdvertisement = rootView.findViewById(id);
      if (loginVAdvertisement == null) {
        break missingId;
      }

      // Reached only after all twelve lookups found a view; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new LoginBinding((ConstraintLayout) rootView, btnBlack, loginCheckboxRule,
          loginEtPhonenum, loginGetCode, loginIvDelete, loginLlPhonenum, loginLlRule,
          loginPGetCode, loginTvGetCode, loginTvRule, loginTvTitle, loginVAdvertisement);
    }
    // getResourceName turns the integer ID into its readable package:type/entry name. If
    // login_et_phonenum were missing, for instance, the message would name that entry rather than
    // print a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
