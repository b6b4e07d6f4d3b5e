/*
 * A privacy-update consent dialog that can switch between two texts. textStyle 2 selects the
 * second-round text and cancel label, and any other value selects the first; applyContent turns
 * every occurrence of two agreement titles into a link. Cancel on the first text only notifies the
 * listener and keeps the dialog up, so the listener can call setTextStyle(2) and show again.
 * Cancel on the second text, or OK, dismisses, and dismiss reports textStyle and agreed to the
 * listener. OK also stores the current privacy version for PrivacyChecker.
 */
package com.ixbevia.youth.camera.module.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixbevia.youth.camera.dialog.BaseDialog;
import com.ixbevia.youth.camera.util.UrlRouter;

public class PrivacyUpdateDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private TextView contentView;
    private TextView cancelView;
    private int textStyle;
    /**
     * Holds the last button choice. Cancel sets it to false and OK sets it to true before dismiss
     * reports it, so the listener sees the button that closed the dialog.
     */
    private boolean agreed;
    private UpdateResultListener listener;

    public PrivacyUpdateDialog(Context context, int textStyle) {
        this(context, R.style.dialog_privacy, textStyle);
    }

    /**
     * activity is assigned before initViews because applyContent, reached through setTextStyle,
     * reads its resources straight away.
     */
    public PrivacyUpdateDialog(Context context, int themeResId, int textStyle) {
        super(context, themeResId);
        activity = (Activity) context;
        this.textStyle = textStyle;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_privacy_update);
        Window window = getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        // 72% of the screen width, truncated; 1080 pixels give 777.
        windowAttr.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.72);
        window.setAttributes(windowAttr);

        // Back and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = findViewById(R.id.tv_privacy_content);
        cancelView = findViewById(R.id.tv_privacy_cancel);
        TextView tvOk = findViewById(R.id.tv_privacy_ok);

        cancelView.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // Fills in the text for the style passed to the constructor; cancelView is already found
        // at this point, so the content is applied immediately.
        setTextStyle(textStyle);
    }

    /**
     * Public so the listener can change the text on a live dialog; it rebuilds the body and the
     * cancel label for the new style.
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        if (cancelView != null) {
            applyContent();
        } else {
            cancelView.post(this::applyContent);
        }
    }

    private void applyContent() {
        //部分文字点击
        String content;
        if (textStyle == 2) {
            content = activity.getResources().getString(R.string.privacy_content_update_2nd_pop);
            cancelView.setText(activity.getResources().getString(R.string.privacy_update_cancel_2nd_pop));
        } else {
            content = activity.getResources().getString(R.string.privacy_content_update);
            cancelView.setText(activity.getResources().getString(R.string.privacy_update_cancel));
        }
        String link1 = "《龙猫服务协议》";
        String link2 = "《龙猫隐私权政策》";
        int indexClick = 0;
        // Counting first lets the loop step through the matches a known number of times. A count
        // of -1 (title longer than the text) or 0 skips it.
        int countNum = countOccurrences(content, link1);

        SpannableString sps = new SpannableString(content);
        if (countNum > 0) {
            for (int i = 0; i < countNum; i++) {
                indexClick = content.indexOf(link1, indexClick);
                // A new span is needed for each match, because setting the same span object again
                // would move it rather than add a second link.
                ClickableSpan clickson1 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ScreenUtils.parseColor("#3C74FF"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        UrlRouter.openInBrowser(activity, "https://m.pages.example/slime/pages/3090-27BABD0C/index.html");
                    }
                };
                sps.setSpan(clickson1, indexClick, indexClick + link1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moves the search past this match so the next indexOf finds the following one.
                indexClick = indexClick + link1.length();
            }
        }

        // Restarts the search from the beginning for the second title.
        indexClick = 0;
        countNum = countOccurrences(content, link2);
        if (countNum > 0) {
            for (int i = 0; i < countNum; i++) {
                indexClick = content.indexOf(link2, indexClick);
                ClickableSpan clickson2 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ScreenUtils.parseColor("#3C74FF"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        UrlRouter.openInBrowser(activity, "https://m.pages.example/slime/pages/2938-93A3CA5F/index.html");
                    }
                };
                sps.setSpan(clickson2, indexClick, indexClick + link2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                indexClick = indexClick + link2.length();
            }
        }
        contentView.setText(sps);
        // Needed for the ClickableSpans to receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_cancel:
                //点击了暂不同意
                agreed = false;
                if (textStyle == 2) {
                    //二次弹窗点击不同意
                    dismiss();
                } else {
                    // The dialog stays open here; the listener receives textStyle 1 and agreed
                    // false and decides what happens next.
                    if (listener != null) {
                        listener.onUpdateResult(this, textStyle, agreed);
                    }
                }
                break;
            case R.id.tv_privacy_ok:
                agreed = true;
                // The version is stored before dismiss, so a listener that re-checks storage
                // during the dismiss callback already sees the agreement.
                KeyValueProxy.Companion.getInstance().putString("privacy_dialog_version", getContext().getResources().getString(R.string.privacy_tips_version));
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // When the activity is missing or finishing, the dialog is neither closed nor reported to
        // the listener.
        if (null != activity && !activity.isFinishing()) {
            super.dismiss();
            if (listener != null) {
                listener.onUpdateResult(this, textStyle, agreed);
            }
        }
    }

    @Override
    public void show() {
        if (null != activity && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * Counts non-overlapping matches. In "ABAB" with "AB" it finds index 0, resumes at 2, finds
     * index 2, and returns 2. It returns -1 when subStr is longer than mainStr and 0 when there is
     * no match.
     */
    private int countOccurrences(String mainStr, String subStr) {
        final int m = mainStr.length(), n = subStr.length();
        int i = -1, count = 0, pos = 0;

        if (m < n) return -1;
        while ((i = mainStr.indexOf(subStr, pos)) != -1) {
            count++;
            pos = i + n;
        }
        return count;
    }

    /**
     * 设置结果监听
     */
    public void setListener(UpdateResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    public interface UpdateResultListener {
        void onUpdateResult(DialogInterface dialog, int textStyle, boolean agreed);
    }
}
