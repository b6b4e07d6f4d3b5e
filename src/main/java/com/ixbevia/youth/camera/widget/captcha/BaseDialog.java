/*
 * Dialog base that sizes and places its window in the constructor and builds its content in
 * onCreate. The constructor centres the window at 84% of screen width and makes it non-cancelable.
 * With alignBottom set, it anchors the window to the bottom edge instead and uses a bottom
 * animation. onCreate wraps the view from the subclass's createContentView in a FrameLayout, with
 * a minimum width and an optional fixed size.
 */
package com.ixbevia.youth.camera.widget.captcha;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.magic.camera.R;

public abstract class BaseDialog extends com.ixbevia.youth.camera.dialog.BaseDialog {
    /**
     * 内容容器视图是否从屏幕底部向上出现，仅当整个对话框铺满屏幕宽度时才有效。
     */
    protected boolean alignBottom = false;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean alignBottom) {
        this(context, R.style.Dialog, alignBottom);
    }
    public BaseDialog(Context context, int themeResId, boolean alignBottom) {
        super(context, themeResId);
        this.alignBottom = alignBottom;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a 1080 px wide screen gives a 907 px window (1080 × 0.84 = 907.2,
        // truncated).
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.84);
        window.setAttributes(params);
        // Neither the back key nor a touch outside closes the dialog, so code must dismiss it
        // explicitly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (alignBottom) {
            // The gravity replaces the centred value applied above, while the width stays at 84%.
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            this.onWindowAttributesChanged(attributes);
            this.getWindow().setWindowAnimations(R.style.DialogAnim_Bottom);
        }
    }

    /**
     * This is called from onCreate with the root FrameLayout as parent. The returned view is added
     * to that parent there, so it must not already have a parent.
     */
    protected abstract View createContentView(ViewGroup parent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup rootView = new FrameLayout(getContext());
        View contentView = createContentView(rootView);
        contentView.setMinimumWidth(getDefaultWidth());
        // A fixed size is used only when both overrides are non-zero. If either is left at 0, the
        // view is added without explicit dimensions.
        if (getContentWidth() !=0 && getContentHeight() != 0) {
            rootView.addView(contentView, getContentWidth(), getContentHeight());
        } else {
            rootView.addView(contentView);
        }
        setContentView(rootView);
    }

    protected int getContentWidth() {return 0;}
    protected int getContentHeight() {return 0;}
    protected int getDefaultWidth() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // For example, on a 1080 px display this gives 1080 when bottom-aligned and 810 otherwise.
        return alignBottom ? width : (int)(width * 0.75f);
    }
}
