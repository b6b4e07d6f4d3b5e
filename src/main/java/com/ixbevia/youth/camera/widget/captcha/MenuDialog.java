/*
 * Menu dialog that turns a list of strings into tappable rows in an inflated layout, with an
 * optional cancel button. setMenus must run before the dialog is created, because
 * createContentView throws on a null or empty list. Each row's view is built once by
 * MenuItem.createView and cached, with its index stored as the tag, and the cancel button is
 * tagged -1. onClick reads the tag. For the cancel tag, it cancels the dialog and notifies an
 * OnMenuListener. For a row, it moves the selection highlight, dismisses the dialog and reports
 * the index.
 */
package com.ixbevia.youth.camera.widget.captcha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.magic.camera.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The listener receives the dialog and the zero-based index of the tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(MenuDialog menuDialog, int itemPos);
    }

    /**
     * onCancel is called only when the cancel button is tapped.
     */
    public interface OnMenuListener extends OnItemClickListener {
        public void onCancel();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * 菜单项
     */
    public static class MenuItem {
        public View view;
        public String text = "";
        /**
         * A textColor or textSize of 0 keeps the style's defaults, as createView checks both
         * before applying them.
         */
        public int textColor = 0;
        public float textSize = 0;
        public int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;

        /**
         * Disabled items are drawn disabled, and onClick also ignores them.
         */
        public boolean enabled = true;
        /**
         * When false, a tap still reaches the listener but the highlight stays where it was.
         */
        public boolean selectable = true;

        public MenuItem() {
        }
        public MenuItem(String text) {
            this.text = text;
        }

        /**
         * After the first call this returns the cached view, so onClick reaches the same TextView.
         * Fields changed after that are not applied.
         */
        public View createView(Context context) {
            if(view != null) {
                return view;
            }
            TextView _view = new TextView(new ContextThemeWrapper(context, R.style.ButtonMenu_Selector));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F));
            params.bottomMargin = 1;
            _view.setLayoutParams(params);
            _view.setText(text);
            if(textSize > 0) {
                _view.setTextSize(textSizeUnit, textSize);
            }
            if(textColor != 0) {
                _view.setTextColor(textColor);
            }
            if(!enabled) {
                _view.setEnabled(false);
            }
            view = _view;
            return view;
        }
    }

    /**
     * Null until setMenus runs, and each call replaces the whole list.
     */
    private List<MenuItem> menus;
    private MenuItem title;
    private OnItemClickListener listener;
    private boolean dismissOnClick = true;
    private boolean showCancel  = true;
    /**
     * -1 means no row is selected, so rows start unhighlighted.
     */
    private int selectedIndex = -1;

    public MenuDialog(Context context, boolean alignBottom) {
        super(context, alignBottom);
        // By default the cancel button appears only on bottom-aligned dialogs.
        this.showCancel = alignBottom;
    }

    public MenuDialog setMenus(final List<String> menus) {
        if(menus == null) {
            this.menus = null;
        } else {
            this.menus = new ArrayList<MenuItem>();
            for(String menu : menus) {
                this.menus.add(new MenuItem(menu));
            }
        }
        return this;
    }

    public MenuDialog setShowCancel(boolean showCancel) {
        // The value is false unless alignBottom is also true, so a centred dialog never shows the
        // cancel button.
        this.showCancel = alignBottom && showCancel;
        return this;
    }

    public MenuDialog setListener(final OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // This enforces the precondition that setMenus has supplied at least one item.
        if(menus == null || menus.size() == 0) {
            throw new RuntimeException("Set menu data first!");
        }

        LinearLayout layout = (LinearLayout)View.inflate(getContext(), R.layout.commonlib_dialog_menu, null);
        boolean hasTitle = (title != null && !TextUtils.isEmpty(title.text));
        if(hasTitle) {
            View view = title.createView(getContext());
            view.getBackground().setLevel(alignBottom ? 0 : 1);
            layout.addView(title.createView(getContext()), 0);
        }

        int index, viewIndex;
        MenuItem menu; View view;
        for(index = 0; index < menus.size(); index ++) {
            menu = menus.get(index);
            view = menu.createView(getContext());
            view.setSelected(index == selectedIndex);
            // The tag holds the row index, which onClick parses back.
            view.setTag(index);
            view.setOnClickListener(this);
            // Rows move down one slot when a title takes position 0.
            viewIndex = hasTitle ? index + 1 : index;

            // The background level picks the row shape. A lone untitled row gets 3 even when
            // bottom-aligned. Otherwise every row gets 0 when bottom-aligned, and a centred dialog
            // uses 1 for slot 0, 2 for the last row and 0 between. For example, three centred
            // untitled rows get levels 1, 0 and 2.
            if(!hasTitle && menus.size() == 1) {
                view.getBackground().setLevel(3);
            } else {
                view.getBackground().setLevel(alignBottom ? 0 :viewIndex == 0 ? 1 : index == menus.size() - 1 ? 2 : 0);
            }

            // Inserting at viewIndex puts each row ahead of the layout's own inflated children.
            layout.addView(view, viewIndex);
        }

        View cancelButton = layout.findViewById(R.id.menu_cancel_button);
        if(showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag(-1);
            cancelButton.setOnClickListener(this);
            cancelButton.getBackground().setLevel(alignBottom ? 0 : 2);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The tags are Integers, so converting to a string and parsing gives back the index, or -1
        // for cancel.
        int index = Integer.parseInt(v.getTag().toString());
        if(index < 0) {
            // cancel() runs the dialog's cancel path first, then OnMenuListener.onCancel follows.
            // A plain OnItemClickListener is not told about the cancel.
            cancel();
            if(listener != null && listener instanceof OnMenuListener) {
                ((OnMenuListener)listener).onCancel();
            }
            return;
        }
        MenuItem menu = menus.get(index);
        // A disabled row produces no selection change, no dismissal and no callback.
        if(!menu.enabled) return;

        if(menu.selectable) {
            // The range check skips the initial -1. The old row is unhighlighted through its
            // cached view.
            if(selectedIndex >= 0 && selectedIndex < menus.size()) {
                menus.get(selectedIndex).createView(getContext()).setSelected(false);
            }
            menu.createView(getContext()).setSelected(true);
            selectedIndex = index;
        }

        // Dismissal comes before the listener call, so the callback runs with the dialog already
        // dismissed.
        if(dismissOnClick) {
            dismiss();
        }
        if(listener != null) {
            listener.onItemClick(this, index);
        }

    }
}
