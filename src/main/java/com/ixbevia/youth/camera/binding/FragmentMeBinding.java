/*
 * Binds the fragment_me layout, whose root is a FrameLayout, to final fields for fourteen child
 * views: two ConstraintLayouts, three ImageViews, an RCImageView, three LinearLayouts, three
 * TextViews, a FrameLayout and a NestedScrollView. inflate builds the view tree from the layout,
 * adds it to the parent only when asked, and passes the root to bind. bind looks each view up in a
 * fixed order and builds the binding only if all fourteen are found. The first missing one aborts
 * with a NullPointerException naming its ID, and views later in the order are then never searched.
 */
package com.ixbevia.youth.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.rclayout.RCImageView;

public final class FragmentMeBinding implements ViewBinding {
    /**
     * Declared as FrameLayout, so bind requires the layout root to be a FrameLayout.
     */
    private final FrameLayout rootView;
    public final ConstraintLayout meClBuyVip;
    public final ConstraintLayout meClTitle;
    public final ImageView meIvAiFace;
    public final ImageView meIvArrow;
    public final ImageView meIvBuyVip;
    /**
     * Typed as RCImageView and cast to it in bind, so a plain ImageView with this ID would fail
     * with ClassCastException.
     */
    public final RCImageView meIvHead;
    public final LinearLayout meLlBuyVip;
    public final LinearLayout meLlSetting;
    public final LinearLayout meLlVipTime;
    public final TextView meTvNotLoggedIn;
    public final TextView meTvUserName;
    public final TextView meTvVipExpiration;
    /**
     * A FrameLayout child distinct from rootView, found by its own ID.
     */
    public final FrameLayout meVAdvertisement;
    public final NestedScrollView scrollView;

    private FragmentMeBinding(FrameLayout rootView, ConstraintLayout meClBuyVip, ConstraintLayout meClTitle, ImageView meIvAiFace, ImageView meIvArrow, ImageView meIvBuyVip, RCImageView meIvHead, LinearLayout meLlBuyVip, LinearLayout meLlSetting, LinearLayout meLlVipTime, TextView meTvNotLoggedIn, TextView meTvUserName, TextView meTvVipExpiration, FrameLayout meVAdvertisement, NestedScrollView scrollView) {
        this.rootView = rootView;
        this.meClBuyVip = meClBuyVip;
        this.meClTitle = meClTitle;
        this.meIvAiFace = meIvAiFace;
        this.meIvArrow = meIvArrow;
        this.meIvBuyVip = meIvBuyVip;
        this.meIvHead = meIvHead;
        this.meLlBuyVip = meLlBuyVip;
        this.meLlSetting = meLlSetting;
        this.meLlVipTime = meLlVipTime;
        this.meTvNotLoggedIn = meTvNotLoggedIn;
        this.meTvUserName = meTvUserName;
        this.meTvVipExpiration = meTvVipExpiration;
        this.meVAdvertisement = meVAdvertisement;
        this.scrollView = scrollView;
    }

    @Override // ViewBinding
    public FrameLayout getRoot() {
        // The covariant return type lets callers get the FrameLayout without casting the
        // ViewBinding result.
        return this.rootView;
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root is returned rather than the parent; the
        // explicit addView below attaches it when asked.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMeBinding bind(View view) {
        // Starts the lookup chain; id is rewritten before each findViewById so it always names the
        // view being searched, which the final throw relies on.
        int id = R.id.me_cl_buy_vip;
        ConstraintLayout meClBuyVip = (ConstraintLayout) view.findViewById(id);
        if (meClBuyVip != null) {
            id = R.id.me_cl_title;
            ConstraintLayout meClTitle = (ConstraintLayout) view.findViewById(id);
            if (meClTitle != null) {
                id = R.id.me_iv_ai_face;
                ImageView meIvAiFace = (ImageView) view.findViewById(id);
                if (meIvAiFace != null) {
                    id = R.id.me_iv_arrow;
                    ImageView meIvArrow = (ImageView) view.findViewById(id);
                    if (meIvArrow != null) {
                        id = R.id.me_iv_buy_vip;
                        ImageView meIvBuyVip = (ImageView) view.findViewById(id);
                        if (meIvBuyVip != null) {
                            id = R.id.me_iv_head;
                            // findViewById matches only by ID, so a type mismatch in the layout
                            // surfaces at this cast as a ClassCastException, not the
                            // NullPointerException below.
                            RCImageView meIvHead = (RCImageView) view.findViewById(id);
                            if (meIvHead != null) {
                                id = R.id.me_ll_buy_vip;
                                LinearLayout meLlBuyVip = (LinearLayout) view.findViewById(id);
                                if (meLlBuyVip != null) {
                                    id = R.id.me_ll_setting;
                                    LinearLayout meLlSetting = (LinearLayout) view.findViewById(id);
                                    if (meLlSetting != null) {
                                        id = R.id.me_ll_vip_time;
                                        LinearLayout meLlVipTime = (LinearLayout) view.findViewById(id);
                                        if (meLlVipTime != null) {
                                            id = R.id.me_tv_not_logged_in;
                                            TextView meTvNotLoggedIn = (TextView) view.findViewById(id);
                                            if (meTvNotLoggedIn != null) {
                                                id = R.id.me_tv_user_name;
                                                TextView meTvUserName = (TextView) view.findViewById(id);
                                                if (meTvUserName != null) {
                                                    id = R.id.me_tv_vip_expiration;
                                                    TextView meTvVipExpiration = (TextView) view.findViewById(id);
                                                    if (meTvVipExpiration != null) {
                                                        id = R.id.me_v_advertisement;
                                                        FrameLayout meVAdvertisement = (FrameLayout) view.findViewById(id);
                                                        if (meVAdvertisement != null) {
                                                            id = R.id.scroll_view;
                                                            // Last lookup: only after all thirteen earlier views
                                                            // were found can the absence of scroll_view be
                                                            // reported.
                                                            NestedScrollView scrollView = (NestedScrollView) view.findViewById(id);
                                                            if (scrollView != null) {
                                                                // The root View is cast to FrameLayout and stored
                                                                // with all fourteen found children; the binding
                                                                // keeps these references and never looks them up
                                                                // again.
                                                                return new FragmentMeBinding((FrameLayout) view, meClBuyVip, meClTitle, meIvAiFace, meIvArrow, meIvBuyVip, meIvHead, meLlBuyVip, meLlSetting, meLlVipTime, meTvNotLoggedIn, meTvUserName, meTvVipExpiration, meVAdvertisement, scrollView);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the first missing view; for example, if me_ll_setting is absent, id
        // still equals R.id.me_ll_setting because the chain stopped there.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
