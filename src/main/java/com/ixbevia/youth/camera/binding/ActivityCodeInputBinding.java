/*
 * Binds the activity_code_input layout, the verification code entry screen, to typed view fields.
 * inflate builds the layout without attaching it, adds it to the parent if asked, and then calls
 * bind. bind looks up nine child views in a fixed order and throws NullPointerException naming the
 * first id it cannot find; otherwise it builds the binding with the root cast to ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.widget.CodeInputView;

public final class ActivityCodeInputBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    
    public final ImageView btnBlack;

    
    public final CodeInputView ciCodeInput;

    
    /**
     * This field is filled from the view whose id is linearLayout2, so its name does not match the
     * id in the layout.
     */
    public final LinearLayout inputLayout;

    
    public final TextView loginBtnCanNotReceive;

    
    public final FrameLayout loginVAdvertisement;

    
    public final TextView tvCodeInputTitle;

    
    public final TextView tvCountDown;

    
    public final TextView tvPhoneNum;

    
    public final TextView tvResendCode;

    /**
     * The parameter linearLayout2 is stored as inputLayout; all other parameters keep their field
     * names.
     */
    private ActivityCodeInputBinding(
        ConstraintLayout rootView,
        ImageView btnBlack,
        CodeInputView ciCodeInput,
        LinearLayout linearLayout2,
        TextView loginBtnCanNotReceive,
        FrameLayout loginVAdvertisement,
        TextView tvCodeInputTitle,
        TextView tvCountDown,
        TextView tvPhoneNum,
        TextView tvResendCode
    ) {
        this.rootView = rootView;
        this.btnBlack = btnBlack;
        this.ciCodeInput = ciCodeInput;
        this.inputLayout = linearLayout2;
        this.loginBtnCanNotReceive = loginBtnCanNotReceive;
        this.loginVAdvertisement = loginVAdvertisement;
        this.tvCodeInputTitle = tvCodeInputTitle;
        this.tvCountDown = tvCountDown;
        this.tvPhoneNum = tvPhoneNum;
        this.tvResendCode = tvResendCode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    
    /**
     * Passing no parent means the root's layout parameters are not applied by any parent.
     */
    public static ActivityCodeInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    public static ActivityCodeInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, so bind gets the layout root rather
        // than the parent. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_code_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    /**
     * Lookups run from btnBlack to tvResendCode; only the first missing view in that order is
     * reported.
     */
    public static ActivityCodeInputBinding bind(View rootView) {
                                // id keeps the id being looked up, so the code after the labeled
                                // block can report it.
                                int id;
            // Every null lookup breaks out of this block and skips the return.
            missingId: {
                        id = R.id.btnBlack;
            ImageView btnBlack = rootView.findViewById(id);
            if (btnBlack == null) {
                                break missingId;
            }

            id = R.id.ci_code_input;
            // ciCodeInput must be an actual CodeInputView in the layout, because findViewById
            // returns it as that type.
            CodeInputView ciCodeInput = rootView.findViewById(id);
            if (ciCodeInput == null) {
                                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = rootView.findViewById(id);
            if (linearLayout2 == null) {
                                break missingId;
            }

            id = R.id.login_btn_can_not_receive;
            TextView loginBtnCanNotReceive = rootView.findViewById(id);
            if (loginBtnCanNotReceive == null) {
                                break missingId;
            }

            id = R.id.login_v_advertisement;
            FrameLayout loginVAdvertisement = rootView.findViewById(id);
            if (loginVAdvertisement == null) {
                                break missingId;
            }

            id = R.id.tv_code_input_title;
            TextView tvCodeInputTitle = rootView.findViewById(id);
            if (tvCodeInputTitle == null) {
                                break missingId;
            }

            id = R.id.tv_count_down;
            TextView tvCountDown = rootView.findViewById(id);
            if (tvCountDown == null) {
                                break missingId;
            }

            id = R.id.tv_phone_num;
            TextView tvPhoneNum = rootView.findViewById(id);
            if (tvPhoneNum == null) {
                                break missingId;
            }

            id = R.id.tv_resend_code;
            TextView tvResendCode = rootView.findViewById(id);
            if (tvResendCode == null) {
                                break missingId;
            }

            // The root is cast to ConstraintLayout; a different root type throws
            // ClassCastException.
            return new ActivityCodeInputBinding((ConstraintLayout) rootView, btnBlack, ciCodeInput, linearLayout2,
                    loginBtnCanNotReceive, loginVAdvertisement, tvCodeInputTitle, tvCountDown, tvPhoneNum,
                    tvResendCode);
        }
        // The resource name turns the numeric id into a readable package:type/entry string for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
