/*
 * Holds typed references to the views of the activity_fun_test layout, so callers read fields
 * instead of repeating lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind can also wrap a tree inflated elsewhere. It looks up twelve IDs one at a time and
 * either returns a fully populated instance or throws, naming the first ID it could not find.
 * Fields are final, so each call yields a separate, fixed binding over the tree it was given.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;

public final class FunTestBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private and exposed through getRoot; it is the same object the
   * twelve lookups searched.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch adSwitch;

  @NonNull
  public final RelativeLayout relPluginTest;

  @NonNull
  public final Switch stDebug;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvSwitchNetHost;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final RelativeLayout vgChannel;

  @NonNull
  public final RelativeLayout vgManufacturer;

  @NonNull
  public final RelativeLayout vgPluginTest;

  @NonNull
  public final RelativeLayout vgSwitchNetHost;

  @NonNull
  public final RelativeLayout vgVersionCode;

  /**
   * Private so that only bind creates instances, and bind has already checked every argument for
   * null.
   */
  private FunTestBinding(@NonNull LinearLayout rootView, @NonNull Switch adSwitch,
      @NonNull RelativeLayout relPluginTest, @NonNull Switch stDebug, @NonNull TextView tvChannel,
      @NonNull TextView tvManufacturer, @NonNull TextView tvSwitchNetHost,
      @NonNull TextView tvVersionName, @NonNull RelativeLayout vgChannel,
      @NonNull RelativeLayout vgManufacturer, @NonNull RelativeLayout vgPluginTest,
      @NonNull RelativeLayout vgSwitchNetHost, @NonNull RelativeLayout vgVersionCode) {
    this.rootView = rootView;
    this.adSwitch = adSwitch;
    this.relPluginTest = relPluginTest;
    this.stDebug = stDebug;
    this.tvChannel = tvChannel;
    this.tvManufacturer = tvManufacturer;
    this.tvSwitchNetHost = tvSwitchNetHost;
    this.tvVersionName = tvVersionName;
    this.vgChannel = vgChannel;
    this.vgManufacturer = vgManufacturer;
    this.vgPluginTest = vgPluginTest;
    this.vgSwitchNetHost = vgSwitchNetHost;
    this.vgVersionCode = vgVersionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FunTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, which lets the inflater build layout
    // params for the root from it. Passing attachToParent true with a null parent fails at
    // addView, so a parent is required in that case.
    View root = inflater.inflate(R.layout.activity_fun_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunTestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding exactly the ID that came back null. Lookups run in this order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.adSwitch;
      // findViewById searches rootView and its descendants, and the result type comes from the
      // assignment. A view that has this ID but a different class throws ClassCastException here
      // instead of reaching the break.
      Switch adSwitch = rootView.findViewById(id);
      if (adSwitch == null) {
        break missingId;
      }

      id = R.id.rel_plugin_test;
      RelativeLayout relPluginTest = rootView.findViewById(id);
      if (relPluginTest == null) {
        break missingId;
      }

      id = R.id.st_debug;
      Switch stDebug = rootView.findViewById(id);
      if (stDebug == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_manufacturer;
      TextView tvManufacturer = rootView.findViewById(id);
      if (tvManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_switch_net_host;
      TextView tvSwitchNetHost = rootView.findViewById(id);
      if (tvSwitchNetHost == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.vg_channel;
      RelativeLayout vgChannel = rootView.findViewById(id);
      if (vgChannel == null) {
        break missingId;
      }

      id = R.id.vg_manufacturer;
      RelativeLayout vgManufacturer = rootView.findViewById(id);
      if (vgManufacturer == null) {
        break missingId;
      }

      id = R.id.vg_plugin_test;
      RelativeLayout vgPluginTest = rootView.findViewById(id);
      if (vgPluginTest == null) {
        break missingId;
      }

      id = R.id.vg_switch_net_host;
      RelativeLayout vgSwitchNetHost = rootView.findViewById(id);
      if (vgSwitchNetHost == null) {
        break missingId;
      }

      id = R.id.vg_version_code;
      RelativeLayout vgVersionCode = rootView.findViewById(id);
      if (vgVersionCode == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new FunTestBinding((LinearLayout) rootView, adSwitch, relPluginTest, stDebug,
          tvChannel, tvManufacturer, tvSwitchNetHost, tvVersionName, vgChannel, vgManufacturer,
          vgPluginTest, vgSwitchNetHost, vgVersionCode);
    }
    // For example, if tv_channel is absent, id still holds R.id.tv_channel, and the message ends
    // with that ID's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
