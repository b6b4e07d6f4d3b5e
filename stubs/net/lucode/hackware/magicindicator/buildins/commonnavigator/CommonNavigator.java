// Stand-in for MagicIndicator's CommonNavigator (not served here): a horizontal row of the adapter's tab
// titles (spread evenly over the width in adjust mode, else scrolling), with the adapter's indicator if any.
// The selected tab is told onSelected and the others onDeselected; during a swipe the tab being left and the
// tab being entered are told how far.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private boolean reselectWhenLayout = true;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselect) {
        reselectWhenLayout = reselect;
    }

    public void setAdjustMode(boolean adjust) {
        adjustMode = adjust;
        if (adapter != null) {
            build();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter navigatorAdapter) {
        adapter = navigatorAdapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter == null ? 0 : adapter.getCount();
        for (int index = 0; index < count; index++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), index);
            titles.add(title);
            if (title instanceof View) {
                // Every tab gets weight 1 here, whereas the library's adapter can give each tab
                // its own weight through getTitleWeight.
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                row.addView((View) title, params);
            }
        }
        if (adjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Nothing in this stub ever scrolls this view, so a selected tab past the edge stays
            // out of sight; the library scrolls the row to keep the current tab in view.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int current = selected;
        selected = -1;
        select(count == 0 ? -1 : Math.max(0, Math.min(current, count - 1)));
    }

    private void select(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        selected = position;
        for (int index = 0; index < titles.size(); index++) {
            if (index == position) {
                titles.get(index).onSelected(index, titles.size());
            } else {
                titles.get(index).onDeselected(index, titles.size());
            }
        }
    }

    /**
     * The library also hands the indicator each tab's position from its layout pass; this stub's
     * indicator gets no positions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (reselectWhenLayout && selected >= 0) {
            select(selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = titles.size();
        if (positionOffset > 0 && position + 1 < total) {
            // leftToRight is always true here, whereas the library works out the swipe's direction
            // from how the offset changes.
            titles.get(position).onLeave(position, total, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, total, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (position != selected) {
            select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
