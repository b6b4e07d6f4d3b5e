// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here), with the members the code
// calls: setRefreshHeader, setOnRefreshListener, setEnableRefresh (enable pulling), finishRefresh.
// It holds one content view. Pulling down while the view under the finger cannot scroll up drags the content
// and shows the header; released far enough, it refreshes (the header stays and the listener is told) until
// finishRefresh() is called.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike SmartRefreshLayout, this stub reads none of its XML attributes, has no loading footer and
 * runs no animations: the content and the header are moved by setting their translation directly,
 * with the content following half of the finger's travel.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int headerHeight;
    private View header;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the header shown above the content while pulling and refreshing. */
    public SmartRefreshLayout setRefreshHeader(View refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        header.setVisibility(GONE);
        // The header is a plain View at a fixed 64dp height, whereas SmartRefreshLayout takes a
        // RefreshHeader whose height can be set.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener refreshListener) {
        listener = refreshListener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        dragging = false;
        // The content snaps back at once, whereas SmartRefreshLayout animates the header closed;
        // there is also no finishRefresh with a delay or a success flag here.
        moveContent(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableRefresh || refreshing || header == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(event.getX() - downX)
                        && !canScrollUp(content(), event.getX(), event.getY())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(Math.max(0f, (event.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if ((event.getY() - downY) / 2 >= headerHeight) {
                    refreshing = true;
                    moveContent(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    moveContent(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveContent(0);
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setTranslationY(Math.min(0f, offset - headerHeight));
        }
    }

    private View content() {
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) != header) {
                return getChildAt(index);
            }
        }
        return null;
    }

    /** Whether the view under (x, y), or one of its children there, can still scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int index = group.getChildCount() - 1; index >= 0; index--) {
                View child = group.getChildAt(index);
                if (localX >= child.getLeft() && localX < child.getRight() && localY >= child.getTop()
                        && localY < child.getBottom() && canScrollUp(child, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
