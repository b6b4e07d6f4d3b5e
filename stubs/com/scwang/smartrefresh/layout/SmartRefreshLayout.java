package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served), under the short names the app calls: a frame whose content,
 * pulled down from its top, shows the header and calls the refresh listener until {@link #s()} finishes it.
 * I = setRefreshHeader, F = setOnRefreshListener, D = setEnableRefresh, s = finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements i {

    private final int pullDistance;
    private View header;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public SmartRefreshLayout I(View refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    public SmartRefreshLayout F(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
        return this;
    }

    public SmartRefreshLayout D(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout s() {
        setRefreshing(false);
        return this;
    }

    private void setRefreshing(boolean refresh) {
        refreshing = refresh;
        if (header != null) {
            header.setVisibility(refresh ? VISIBLE : GONE);
        }
    }

    private boolean contentAtTop() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child != header && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && contentAtTop();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            }
        }
        return true;
    }
}
