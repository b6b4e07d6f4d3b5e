/*
 * A first-use privacy consent dialog with three tappable agreement titles in its body text. The
 * app-name placeholder in the layout text is replaced, then the first occurrence of each title
 * gets a span that opens a page in the browser. Tapping OK stores the current privacy version
 * under the key PrivacyChecker reads, while cancel stores nothing; both then dismiss. The static
 * shown flag tracks whether an instance is on screen.
 */
package com.ixbevia.youth.camera.module.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.util.UrlRouter;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    public static boolean shown = false;

    /**
     * setupContent runs inside the delegated constructor before activity is assigned. The spans
     * only read activity when drawn or clicked, and by then it is set.
     */
    public PrivacyDialog(Context context) {
        this(context, R.style.dialog_privacy);
        activity = (Activity) context;
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.main_dialog_privacy);
        Window window = getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        // The width is 85% of the screen width, truncated; a 1080-pixel screen gives 918.
        windowAttr.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85);
        window.setAttributes(windowAttr);

        // Neither back nor an outside tap closes the dialog, so a choice must be made through the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(R.id.tv_privacy);
        TextView tvCancel = findViewById(R.id.tv_privacy_cancel);
        TextView tvOk = findViewById(R.id.tv_privacy_ok);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        //部分内容点击事件
        String strTips = tvContent.getText().toString();
        // The placeholder is replaced before the title positions are found, so the indexes match
        // the text actually shown.
        strTips = strTips.replace("$APPNAME$", "魔方相机");
        String link1 = "《用户协议》";
        String link2 = "《隐私协议》";
        String link3 = "《第三方SDK地址》";
        // indexOf returns only the first match, so each title gets one span even if it appears
        // more than once.
        int indexClick1 = strTips.indexOf(link1);
        int indexClick2 = strTips.indexOf(link2);
        int indexClick3 = strTips.indexOf(link3);

        SpannableString sps = new SpannableString(strTips);
        ClickableSpan clickson1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set; because super.updateDrawState is not called, the default
                // link underline is not applied.
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.openInBrowser(activity, "https://m.pages.example/slime/pages/4335-F8D19500/index.html");
            }
        };
        ClickableSpan clickson2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.openInBrowser(activity, "https://m.pages.example/slime/pages/4334-3E996D6D/index.html");
            }
        };
        ClickableSpan clickson3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.openInBrowser(activity, "https://m.pages.example/slime/pages/4343-61A82E57/index.html");
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
        sps.setSpan(clickson1, indexClick1, indexClick1 + link1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(clickson2, indexClick2, indexClick2 + link2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(clickson3, indexClick3, indexClick3 + link3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the press highlight behind a tapped link to white.
        tvContent.setHighlightColor(Color.WHITE);
        tvContent.setText(sps);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Any other view, which here can only be the OK button, counts as agreement.
        if (v.getId() == R.id.tv_privacy_cancel) {
            dismiss();
        } else {
            KeyValueProxy.Companion.getInstance().putString("privacy_dialog_version", getContext().getResources().getString(R.string.privacy_tips_version));
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // When there is no activity or it is finishing, the window is not dismissed and the
        // dismiss listener does not fire, but shown is still reset.
        if (null != activity && !activity.isFinishing()) {
            super.dismiss();
        }
        shown = false;
    }

    @Override
    public void show() {
        super.show();
        shown = true;
    }
}
