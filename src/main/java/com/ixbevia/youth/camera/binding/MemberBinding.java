/*
 * Gives typed access to the thirty-one child views of the activity_member layout plus its
 * FrameLayout root. inflate creates the view tree and passes the root to bind. bind looks up each
 * ID in a fixed sequence and either builds an instance holding all of them or throws on the first
 * ID with no matching view. The private constructor and final fields mean an instance is complete
 * and its references never change.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.MyTextSwitcher;

import xyz.doikki.videoplayer.player.VideoView;

public final class MemberBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; getRoot returns it, and it is the tree that every
   * lookup searched.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The paired CheckBox fields are looked up independently. Nothing here links their checked
   * states, so any exclusivity between them is up to the caller.
   */
  @NonNull
  public final CheckBox alipayCheckBox;

  @NonNull
  public final ImageView alipayIcon;

  @NonNull
  public final TextView alipayTitle;

  @NonNull
  public final RelativeLayout btnBuy;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnMoney;

  @NonNull
  public final LinearLayout btnSelectAlipay;

  @NonNull
  public final LinearLayout btnSelectWechatpay;

  @NonNull
  public final TextView btnTryOut;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ImageView defBgView;

  /**
   * Like recycleView, this list is only located here. A RecyclerView shows nothing until the
   * caller gives it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView dwRecycleView;

  @NonNull
  public final TextView hour;

  /**
   * A plain View, so the lookup for line_org_price accepts a view of any class.
   */
  @NonNull
  public final View lineOrgPrice;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView memberXy;

  @NonNull
  public final TextView min;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final LinearLayout tipLayout;

  /**
   * The lookup requires the view at tv_marquee to be a MyTextSwitcher or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyTextSwitcher tvMarquee;

  @NonNull
  public final TextView tvOnTrialDesc;

  @NonNull
  public final TextView tvTagOrgPrice;

  /**
   * This is the VideoView from the imported xyz.doikki.videoplayer package, not
   * android.widget.VideoView. The view at videoView must be of that class.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final CheckBox weChatCheckBox;

  @NonNull
  public final ImageView weChatIcon;

  @NonNull
  public final TextView weChatTitle;

  @NonNull
  public final TextView xufeiXy;

  /**
   * The argument order must match the call in bind. Many parameters share a type, such as the
   * TextViews, so two swapped arguments would still compile and silently put views in the wrong
   * fields.
   */
  private MemberBinding(@NonNull FrameLayout rootView, @NonNull CheckBox alipayCheckBox,
      @NonNull ImageView alipayIcon, @NonNull TextView alipayTitle, @NonNull RelativeLayout btnBuy,
      @NonNull ImageView btnClose, @NonNull TextView btnMoney,
      @NonNull LinearLayout btnSelectAlipay, @NonNull LinearLayout btnSelectWechatpay,
      @NonNull TextView btnTryOut, @NonNull CheckBox cbAgreement, @NonNull ImageView defBgView,
      @NonNull RecyclerView dwRecycleView, @NonNull TextView hour, @NonNull View lineOrgPrice,
      @NonNull LinearLayout llAgreement, @NonNull LinearLayout llTitle, @NonNull TextView memberXy,
      @NonNull TextView min, @NonNull LinearLayout payLayout, @NonNull RecyclerView recycleView,
      @NonNull TextView second, @NonNull TextView tag1, @NonNull LinearLayout tipLayout,
      @NonNull MyTextSwitcher tvMarquee, @NonNull TextView tvOnTrialDesc,
      @NonNull TextView tvTagOrgPrice, @NonNull VideoView videoView,
      @NonNull CheckBox weChatCheckBox, @NonNull ImageView weChatIcon,
      @NonNull TextView weChatTitle, @NonNull TextView xufeiXy) {
    this.rootView = rootView;
    this.alipayCheckBox = alipayCheckBox;
    this.alipayIcon = alipayIcon;
    this.alipayTitle = alipayTitle;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.btnMoney = btnMoney;
    this.btnSelectAlipay = btnSelectAlipay;
    this.btnSelectWechatpay = btnSelectWechatpay;
    this.btnTryOut = btnTryOut;
    this.cbAgreement = cbAgreement;
    this.defBgView = defBgView;
    this.dwRecycleView = dwRecycleView;
    this.hour = hour;
    this.lineOrgPrice = lineOrgPrice;
    this.llAgreement = llAgreement;
    this.llTitle = llTitle;
    this.memberXy = memberXy;
    this.min = min;
    this.payLayout = payLayout;
    this.recycleView = recycleView;
    this.second = second;
    this.tag1 = tag1;
    this.tipLayout = tipLayout;
    this.tvMarquee = tvMarquee;
    this.tvOnTrialDesc = tvOnTrialDesc;
    this.tvTagOrgPrice = tvTagOrgPrice;
    this.videoView = videoView;
    this.weChatCheckBox = weChatCheckBox;
    this.weChatIcon = weChatIcon;
    this.weChatTitle = weChatTitle;
    this.xufeiXy = xufeiXy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static MemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching happens in the addView
    // below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its ID to id, so breaking out of this labeled block carries the
    // failing ID to the message code after it.
    missingId: {
      id = R.id.alipayCheckBox;
      // findViewById searches rootView and all its descendants; the cast to the declared type is
      // implied by the assignment.
      CheckBox alipayCheckBox = rootView.findViewById(id);
      if (alipayCheckBox == null) {
        break missingId;
      }

      id = R.id.alipayIcon;
      ImageView alipayIcon = rootView.findViewById(id);
      if (alipayIcon == null) {
        break missingId;
      }

      id = R.id.alipayTitle;
      TextView alipayTitle = rootView.findViewById(id);
      if (alipayTitle == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      RelativeLayout btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMoney;
      TextView btnMoney = rootView.findViewById(id);
      if (btnMoney == null) {
        break missingId;
      }

      id = R.id.btn_select_alipay;
      LinearLayout btnSelectAlipay = rootView.findViewById(id);
      if (btnSelectAlipay == null) {
        break missingId;
      }

      id = R.id.btn_select_wechatpay;
      LinearLayout btnSelectWechatpay = rootView.findViewById(id);
      if (btnSelectWechatpay == null) {
        break missingId;
      }

      id = R.id.btnTryOut;
      TextView btnTryOut = rootView.findViewById(id);
      if (btnTryOut == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.defBgView;
      ImageView defBgView = rootView.findViewById(id);
      if (defBgView == null) {
        break missingId;
      }

      id = R.id.dwRecycleView;
      RecyclerView dwRecycleView = rootView.findViewById(id);
      if (dwRecycleView == null) {
        break missingId;
      }

      // hour, min and second are three separate required TextViews; a layout that drops any one of
      // them makes bind throw.
      id = R.id.hour;
      TextView hour = rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.line_org_price;
      View lineOrgPrice = rootView.findViewById(id);
      if (lineOrgPrice == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = rootView.findViewById(id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.memberXy;
      TextView memberXy = rootView.findViewById(id);
      if (memberXy == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = rootView.findViewById(id);
      if (min == null) {
        break missingId;
      }

      id = R.id.payLayout;
      LinearLayout payLayout = rootView.findViewById(id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      id = R.id.tag1;
      TextView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tv_marquee;
      MyTextSwitcher tvMarquee = rootView.findViewById(id);
      if (tvMarquee == null) {
        break missingId;
      }

      id = R.id.tv_on_trial_desc;
      TextView tvOnTrialDesc = rootView.findViewById(id);
      if (tvOnTrialDesc == null) {
        break missingId;
      }

      id = R.id.tv_tag_org_price;
      TextView tvTagOrgPrice = rootView.findViewById(id);
      if (tvTagOrgPrice == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.weChatCheckBox;
      CheckBox weChatCheckBox = rootView.findViewById(id);
      if (weChatCheckBox == null) {
        break missingId;
      }

      id = R.id.weChatIcon;
      ImageView weChatIcon = rootView.findViewById(id);
      if (weChatIcon == null) {
        break missingId;
      }

      id = R.id.weChatTitle;
      TextView weChatTitle = rootView.findViewById(id);
      if (weChatTitle == null) {
        break missingId;
      }

      id = R.id.xufeiXy;
      TextView xufeiXy = rootView.findViewById(id);
      if (xufeiXy == null) {
        break missingId;
      }

      // Runs only when all thirty-one lookups returned non-null; the root itself must be a
      // FrameLayout for the cast to succeed.
      return new MemberBinding((FrameLayout) rootView, alipayCheckBox, alipayIcon, alipayTitle,
          btnBuy, btnClose, btnMoney, btnSelectAlipay, btnSelectWechatpay, btnTryOut, cbAgreement,
          defBgView, dwRecycleView, hour, lineOrgPrice, llAgreement, llTitle, memberXy, min,
          payLayout, recycleView, second, tag1, tipLayout, tvMarquee, tvOnTrialDesc, tvTagOrgPrice,
          videoView, weChatCheckBox, weChatIcon, weChatTitle, xufeiXy);
    }
    // For example, a layout lacking ll_agreement passes the first fourteen checks and breaks at
    // the fifteenth. id then names ll_agreement, and the message carries its package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
