/*
 * Dialog for editing the host prefix. On creation it centres itself, sets its width from the
 * screen width, and fills an edit field with HostPrefixManager's current prefix, cursor at the
 * end. Tapping confirm passes the trimmed text to the registered listener, hides the keyboard and
 * dismisses the dialog. The dialog itself never writes the prefix back, so a listener must be set
 * before the click for the value to be used.
 */
package com.ixbevia.youth.camera.feature.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.core.HostPrefixManager;
import com.ixbevia.youth.camera.util.KeyboardUtils;

public class ChangeDomainDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private EditText domainInput;
    private OnResultListener listener;


    public ChangeDomainDialog(Context context, int themeResId) {
        super(context, themeResId);
        // context must be an Activity; any other Context throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbase_dialog_change_domain);
        Window dialogWindow = getWindow();
        // Without a window, the dialog closes and its views are never set up.
        if (dialogWindow == null) {
            dismiss();
            return;
        }
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // If dpToPx(100) returns 300 on a 1080-px-wide screen, the dialog is 780 px wide.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(100.0F);
        dialogWindow.setAttributes(lp);
        initViews();
    }

    private void initViews() {
        domainInput = findViewById(R.id.m_app_et_change_domain);
        findViewById(R.id.m_app_tv_change_domain_ensure).setOnClickListener(this);
        String currentDomainPrefix = HostPrefixManager.Companion.getHostPrefix();
        domainInput.setText(currentDomainPrefix);
        // If getHostPrefix returned null, this call would throw NullPointerException.
        domainInput.setSelection(currentDomainPrefix.length());

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Surrounding spaces are trimmed; an empty field is still passed on as an empty
            // string.
            listener.onResult(domainInput.getText().toString().trim());
        }
        // The keyboard is hidden before dismiss, while domainInput is still attached to the
        // dialog's window.
        KeyboardUtils.hideKeyboard(getContext(), domainInput);
        dismiss();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult(String hostPrefix);
    }
}
