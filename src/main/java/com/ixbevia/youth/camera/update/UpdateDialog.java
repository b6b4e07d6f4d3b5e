/*
 * Shows the update prompt described by a VersionConfig, filling the title and remark when they are
 * present. For a forced update (rule 2) the close button is hidden, and pressing update leaves the
 * dialog open. The dialog cannot be cancelled by touch, and it consumes every key event. Back
 * finishes the host activity. Pressing update opens app_link in a viewer when it is a network URL,
 * and otherwise opens the market page for this package. A static flag tracks whether an update
 * dialog is on screen.
 */
package com.ixbevia.youth.camera.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.util.MarketUtils;
import com.ixbevia.youth.camera.widget.captcha.BaseDialog;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Global flag, set true in show and false in dismiss. It is shared by every instance.
     */
    public static boolean showing;
    private final UpdateInfo.VersionConfig config;
    private Activity activity;
    private TextView titleView, tipView;
    private Button updateButton, closeButton;
    private TextView loadingView;
    private ProgressBar proView;


    public UpdateDialog(Activity activity, UpdateInfo.VersionConfig config) {
        super(activity, R.style.Dialog_Update, false);
        this.activity = activity;
        this.config = config;
    }

    @Override
    protected View createContentView(ViewGroup group) {
        return View.inflate(getContext(), R.layout.dialog_update, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is sized to the screen width minus 24dp, with its height wrapped.
        View view = createContentView(null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                com.ixbevia.youth.camera.util.ScreenUtils.getScreenSize().x - ScreenUtils.dpToPx(24.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, lp);

        initViews();

        this.setOnKeyListener((dialog, keyCode, event) -> handleKey(dialog, keyCode, event));
    }

    // Back closes the host activity; every key event is consumed
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The repeat-count check makes a held Back key finish the activity only once. Returning
        // true on every path also blocks the default dialog handling of keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activity.finish();
        }
        return true;
    }

    private void initViews() {
        // Together with the key handler, this leaves the buttons as the only way to close the
        // dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_update_tip);
        updateButton = findViewById(R.id.btn_update);
        closeButton = findViewById(R.id.btn_close);
        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        loadingView = (TextView) findViewById(R.id.tv_loading);
        proView = (ProgressBar) findViewById(R.id.proView);

        // The layout's own text stays when the config gives no title or remark.
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setText(config.title);
        }

        if (!TextUtils.isEmpty(config.app_remark)) {
            tipView.setText(config.app_remark);
        }

        // forced update: no way to close the dialog
        if (config.rule == 2) {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // With no config, the dialog is never shown, and the showing flag stays unchanged.
        if (config == null) {
            return;
        }
        super.show();
        showing = true;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_update:
                update();
                break;
        }
    }

    private void update() {
        // URLUtil.isNetworkUrl accepts only http or https links. Anything else, including an empty
        // link, falls back to the app market page.
        if (!TextUtils.isEmpty(config.app_link) && URLUtil.isNetworkUrl(config.app_link)) {
            UpdateDialog.openUrl(getContext(), config.app_link);
        } else {
            MarketUtils.openMarket(getContext(), getContext().getPackageName());
        }
        // A forced update keeps the dialog open after the link is opened, so the user cannot go on
        // without updating.
        if (config.rule != 2) {
            dismiss();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. Any exception, such as
     * no app able to handle the URL, is caught and makes the method return false.
     */
    public static boolean openUrl(Context activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }
}
